package com.landarix.hnxy.data.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A released app version; updateType 1 = forced.
 */
@Parcelize
data class Version(
    var versionCode: Int = 0,
    var externalVersion: String? = null,
    var updateContent: String? = null,
    var updateType: Int = 0,
    var downloadLink: String? = null
) : Parcelable
