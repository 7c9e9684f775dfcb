package com.landarix.hnxy.data.model

/**
 * The order of a box not paid yet.
 */
data class UnpaidOrderInfo(var orderId: String? = null, var payAmount: Double = 0.0)
