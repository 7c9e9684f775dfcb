/*
 * Carries three nullable strings across Android Parcel boundaries; writeToParcel and
 * createFromParcel must use the same order: type, datatype, data.
 */
package com.landarix.hnxy.data.model

import android.os.Parcel
import android.os.Parcelable

data class PushData(
    var type: String?,
    var datatype: String?,
    var data: String?
):Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(datatype)
        parcel.writeString(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PushData> {
        override fun createFromParcel(parcel: Parcel): PushData {
            // Reads fields in the exact order they were written; reordering either side silently
            // swaps values between fields.
            return PushData(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<PushData?> {
            return arrayOfNulls(size)
        }
    }
}
