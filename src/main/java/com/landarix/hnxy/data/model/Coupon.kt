/*
 * Defines a coupon that Parcelize makes Parcelable, and shows its value as a whole number.
 */
package com.landarix.hnxy.data.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Coupon(
    var id:String,
    var name:String,
    var cover:String,
    var description:String,
    var expireTime:String,
    var type:Int,
    var scopeId:String?,
    var value:Double,
    var queryType:Int,
    var goodsId:String
):Parcelable{
    fun getValueStr():String{
        // Drops the fraction, so 5.8 becomes 5.
        return value.toInt().toString()
    }
}
