/*
 * Carries a paid order's result as a Parcelable, so it can be passed between Android components;
 * the Parcel constructor must read fields in the same order writeToParcel writes them.
 */
package com.landarix.hnxy.data.model

import android.os.Parcel
import android.os.Parcelable

data class PayResult(
    var goodsNum:Int,
    var goodsId:String,
    var goodsName:String,
    var goodsImg:String,
    var orderType:Int,
    var orderNo: String,
    var payTime:String,
):Parcelable{

    /**
     * Reads an int, three strings, an int and two strings, matching the write order; each !!
     * throws if a string comes back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(goodsNum)
        parcel.writeString(goodsId)
        parcel.writeString(goodsName)
        parcel.writeString(goodsImg)
        parcel.writeInt(orderType)
        parcel.writeString(orderNo)
        parcel.writeString(payTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this CREATOR to rebuild instances; newArray returns an all-null array of the
     * requested size.
     */
    companion object CREATOR : Parcelable.Creator<PayResult> {
        override fun createFromParcel(parcel: Parcel): PayResult {
            return PayResult(parcel)
        }

        override fun newArray(size: Int): Array<PayResult?> {
            return arrayOfNulls(size)
        }
    }
}
