/*
 * Mutable order record: order and box ids, box cover and name, counts, paid amount and status.
 */
package com.landarix.hnxy.data.model

data class RegretOrder(
    var orderId: String,
    var boxId: String,
    var boxCover: String,
    var boxName: String,
    var count: Int,
    var openCount: Int,
    var payAmount: Double,
    var openGoodsImg: String,
    var status: Int
)
