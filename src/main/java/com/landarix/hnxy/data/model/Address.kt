package com.landarix.hnxy.data.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A delivery address of the user.
 */
@Parcelize
data class Address(
    var id: Int? = null,
    var userName: String? = null,
    var phoneNumber: String? = null,
    var area: String? = null,
    var detaileAddress: String? = null,
    var isDefault: Boolean = false,
    var provinceCode: String? = null,
    var cityCode: String? = null,
    var countyCode: String? = null
) : Parcelable
