package com.landarix.hnxy.data.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A system activity: a box (goodsId) given to the user, goodsNum of it.
 */
@Parcelize
data class SystemAcitity(
    var title: String? = null,
    var goodsId: String = "",
    var goodsName: String? = null,
    var goodsImg: String? = null,
    var goodsNum: Int = 0,
    var shareType: Int = 0,
    var receivedCount: Int = 0
) : Parcelable
