/*
 * Defines a box level entry that is flattened into a Parcel and rebuilt, including when it is
 * written inline inside a BoxInfo's levels list. The field order in writeToParcel and the Parcel
 * constructor must stay identical, since BoxInfo goes on reading its own fields right after each
 * level's bytes.
 */
package com.landarix.hnxy.data.model

import android.os.Parcel
import android.os.Parcelable

data class BoxLevel(
    var id: String? = "",
    var name: String? = "",
    var coverImg: String? = "",
    var levelName: String? = "",
    var icon: String? = "",
    var focusIcon: String? = "",
    var localIcon: Int? = 0,
    var localFocusIcon: Int? = 0,
    var rate: Double,
):Parcelable {
    /**
     * The two nullable ints use a presence flag: 0 restores null, and any other flag is followed
     * by the value, so the default 0 comes back as 0, not null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readDouble()
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(coverImg)
        dest.writeString(levelName)
        dest.writeString(icon)
        dest.writeString(focusIcon)
        // Writes 1 and then the value when it is set, and only 0 when it is null, e.g. localIcon =
        // 5 writes 1, 5.
        localIcon?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: run {
            dest.writeInt(0)
        }
        localFocusIcon?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: run {
            dest.writeInt(0)
        }
        dest.writeDouble(rate)
    }

    companion object CREATOR : Parcelable.Creator<BoxLevel> {
        override fun createFromParcel(parcel: Parcel): BoxLevel {
            return BoxLevel(parcel)
        }

        override fun newArray(size: Int): Array<BoxLevel?> {
            return arrayOfNulls(size)
        }
    }
}
