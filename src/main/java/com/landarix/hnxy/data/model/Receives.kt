/*
 * Holds one received item and derives whole-number balance text from its nullable balance.
 */
package com.landarix.hnxy.data.model

data class Receives(
    var receiveType: Int,//领取类型
    var id: String?,
    var img: String?,//图片
    var name: String?,//名称
    var balance: Double?,//余额
    var amount: Double?,
    var boxOrderId: String?,
    var orderType: Int

) {
    val balanceStr: String
        get() {
            var balanceStr: String = ""
            try {
                // Truncates toward zero, so 12.9 gives "12"; a null balance gives "null".
                balanceStr = (balance?.toInt()).toString()
            } catch (e: Exception) {
            }
            return balanceStr
        }
}
