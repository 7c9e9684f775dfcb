/*
 * Holds one goods record with prices, count, status, receives and buttons, plus its platform price
 * as text.
 */
package com.landarix.hnxy.data.model

data class MyGoods(
    var goodsId: String,
    var goodsName: String,
    var goodsImg: String?,
    var goodsCover: String?,
    var rmbPrice: Double,
    var platformPrice: Double,
    var count: Int,
    var status: Int,
    var attach: String,
    var isShelf: Int?,
    var receives: List<Receives>?,
    var buttons: ShowBt?,
    var sendExpiredTime: String?
) {
    fun getPlatformPriceStr(): String {
        var str =""
        try {
            // The fraction is dropped, not rounded: 7.99 yields "7"; the text stays empty if
            // conversion throws.
            str = this.platformPrice.toInt().toString()
        }catch (e: Exception){

        }
        return str
    }
}
