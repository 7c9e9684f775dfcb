/*
 * Holds one box record with its prices, count, status, receive list, buttons and unpaid order, and
 * renders the platform price as whole-number text.
 */
package com.landarix.hnxy.data.model

data class MyBoxs(
    var uniqueId: String?,
    var boxId: String,
    var boxName: String,
    var boxImg: String?,
    var rmbPrice: Double,
    var platformPrice: Double,
    var count: Int,
    var status: Int,
    var attach: String,
    var isShelf: Int?,
    var receives: List<Receives>?,
    var buttons: ShowBt?,
    var sendExpiredTime: String?,
    var surplusTime: String?,
    var isShow: Int?,
    var unpaidOrderInfo: UnpaidOrderInfo?
) {
    fun getPlatformPriceStr(): String {
        var str =""
        try {
            // toInt truncates toward zero, so 12.9 gives "12".
            str = this.platformPrice.toInt().toString()
        }catch (e: Exception){

        }
        return str
    }
}
