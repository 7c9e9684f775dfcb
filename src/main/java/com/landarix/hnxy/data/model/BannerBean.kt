package com.landarix.hnxy.data.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One banner picture.
 */
@Parcelize
data class BannerBean(var img: String? = null) : Parcelable
