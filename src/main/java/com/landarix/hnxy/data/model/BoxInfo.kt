/*
 * Defines a box record that can be passed between Android components by flattening it into a
 * Parcel and rebuilding it. writeToParcel writes the scalar fields first, then each nullable list
 * as a presence flag, a size and its items. The Parcel constructor reads them back in exactly that
 * order, so the two must change together. Goods items use the Parcel's class-tagged parcelable
 * path, while levels and nested boxes are written inline and rebuilt through their own CREATOR
 * objects.
 */
package com.landarix.hnxy.data.model

import android.os.Parcel
import android.os.Parcelable

// Box related data model
data class BoxInfo(
    var id: String = "",
    var boxId: String? = "",
    var boxName: String? = "",
    var price: Double = 0.0,
    var fivePrice: Double = 0.0,
    var tenPrice: Double = 0.0,
    var threePrice:Double =0.0,
    var total: Int = 0,
    var count: Int = 0,
    var boxCoverImg: String? = "",
    var animatedImg: String? = "",
    var goodsDetails: MutableList<Goods>? = null,
    var levels: MutableList<BoxLevel>? = null,
    var moreBox: MutableList<BoxInfo>? = null,
    var hotPoint: String? = "",
    var boxCoverImgs: MutableList<String>? = null
) : Parcelable {
    /**
     * Reads the fields in the same sequence writeToParcel emits them; id is asserted non-null
     * because writeToParcel always writes the non-null id string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        kotlin.run {
            // A flag of 0 means the list was null on the writing side; a nonzero flag is followed
            // by the element count, e.g. two goods arrive as 1, 2, then two parcelables.
            if (parcel.readInt() != 0) {
                val count = parcel.readInt()
                val list = ArrayList<Goods>(count)
                repeat(count) {
                    // readParcelable expects the class-tagged format produced by writeParcelable,
                    // and the assertion fails if an entry comes back null.
                    list.add(parcel.readParcelable<Goods>(Goods::class.java.classLoader)!!)
                }
                list
            } else {
                null
            }
        },
        kotlin.run {
            if (parcel.readInt() != 0) {
                val count = parcel.readInt()
                val list = ArrayList<BoxLevel>(count)
                repeat(count) {
                    list.add(BoxLevel.CREATOR.createFromParcel(parcel))
                }
                list
            } else {
                null
            }
        },
        kotlin.run {
            if (parcel.readInt() != 0) {
                val count = parcel.readInt()
                val list = ArrayList<BoxInfo>(count)
                repeat(count) {
                    // Nested boxes are read without a class tag, matching the inline writeToParcel
                    // calls below, and each one may carry its own moreBox entries recursively.
                    list.add(BoxInfo.CREATOR.createFromParcel(parcel))
                }
                list
            } else {
                null
            }
        },
        parcel.readString(),
        parcel.createStringArrayList()
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(boxId)
        dest.writeString(boxName)
        dest.writeDouble(price)
        dest.writeDouble(fivePrice)
        dest.writeDouble(tenPrice)
        dest.writeDouble(threePrice)
        dest.writeInt(total)
        dest.writeInt(count)
        dest.writeString(boxCoverImg)
        dest.writeString(animatedImg)
        
        goodsDetails?.let { list ->
            dest.writeInt(1)
            dest.writeInt(list.size)
            list.forEach { goods ->
                dest.writeParcelable(goods, 0)
            }
        } ?: run {
            dest.writeInt(0)
        }
        
        levels?.let { list ->
            dest.writeInt(1)
            dest.writeInt(list.size)
            list.forEach { level ->
                level.writeToParcel(dest, 0)
            }
        } ?: run {
            dest.writeInt(0)
        }
        
        // Each box is written inline with writeToParcel, so no class name precedes it; reading
        // must go through BoxInfo.CREATOR rather than readParcelable.
        moreBox?.let { list ->
            dest.writeInt(1)
            dest.writeInt(list.size)
            list.forEach { box ->
                box.writeToParcel(dest, 0)
            }
        } ?: run {
            dest.writeInt(0)
        }
        
        dest.writeString(hotPoint)
        // writeStringList records a null list, so createStringArrayList gives back null for it
        // rather than an empty list.
        dest.writeStringList(boxCoverImgs)
    }

    companion object CREATOR : Parcelable.Creator<BoxInfo> {
        override fun createFromParcel(parcel: Parcel): BoxInfo {
            return BoxInfo(parcel)
        }

        override fun newArray(size: Int): Array<BoxInfo?> {
            return arrayOfNulls(size)
        }
    }
}
