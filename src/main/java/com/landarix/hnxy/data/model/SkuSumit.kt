package com.landarix.hnxy.data.model

/**
 * The summary of an order being confirmed: the goods, its price, freight and default address.
 */
data class SkuSumit(
    var goodsName: String? = null,
    var goodsDefaultImg: String? = null,
    var skuTitle: String? = null,
    var goodsType: Int = 0,
    var virtualRechargeType: String = "",
    var platformPrice: Double = 0.0,
    var marketPrice: Double = 0.0,
    var freightAmount: Double = 0.0,
    var totalAmount: Double = 0.0,
    var defaultAddress: Address? = null
)
