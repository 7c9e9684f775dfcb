/*
 * Carries an item type and its Sku list across a Parcel, writing the list size before the entries
 * so the reading side can rebuild the list in the same order.
 */
package com.landarix.hnxy.data.model

import android.os.Parcel
import android.os.Parcelable

data class GoodsSku(
    var goodsItemType:Int,
    var skus:List<Sku>
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(goodsItemType)
        parcel.writeInt(skus.size)
        skus.forEach { it.writeToParcel(parcel,0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GoodsSku> {
        override fun createFromParcel(parcel: Parcel): GoodsSku {
            val goodsItemType = parcel.readInt()
            return GoodsSku(goodsItemType,mutableListOf<Sku>().apply {
                // Reads the count written by writeToParcel, then one Sku for each count; this
                // order must match the write side exactly.
                repeat(parcel.readInt()){
                    this += Sku.createFromParcel(parcel)
                }
            })
        }

        override fun newArray(size: Int): Array<GoodsSku?> {
            return arrayOfNulls(size)
        }
    }
}
