/*
 * Carries a tag's type and text through a Parcel, written and read back in the same order.
 */
package com.landarix.hnxy.data.model

import android.os.Parcel
import android.os.Parcelable

data class GoodsTag(
    var type:Int,//标签类型
    var content:String
):Parcelable{
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(content)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GoodsTag> {
        override fun createFromParcel(parcel: Parcel): GoodsTag {
            // Reading assumes content was written non-null; a null string in the parcel throws
            // here.
            return GoodsTag(parcel.readInt(),parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<GoodsTag?> {
            return arrayOfNulls(size)
        }
    }
}
