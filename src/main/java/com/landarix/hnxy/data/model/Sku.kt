/*
 * Parcels a Sku by hand. writeToParcel writes the four fields in order and CREATOR reads them back
 * in the same order, so the two must change together.
 */
package com.landarix.hnxy.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One buyable variant of a goods; skuTitle names its specs.
 */
data class Sku(
    var skuId: String,
    var goodsId: String,
    var skuImg: String?,
    var skuTitle: String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(skuId)
        parcel.writeString(goodsId)
        parcel.writeString(skuImg)
        parcel.writeString(skuTitle)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Sku> {
        override fun createFromParcel(parcel: Parcel) =
            Sku(parcel.readString()!!, parcel.readString()!!, parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<Sku?> = arrayOfNulls(size)
    }
}
