/*
 * Order holds one order's goods, payment, status, address and account data, and formats three of
 * its amounts as display strings. When payType is 1, payAmount and totalAmount are shown as whole
 * numbers. Otherwise payAmount is shown as its plain Double text and totalAmount with exactly two
 * decimals. The platform price is shown as a whole number whatever the payType.
 */
package com.landarix.hnxy.data.model

import java.math.BigDecimal
import java.math.RoundingMode

data class Order(
    /**
     * 同 orderId
     */
    var id : String,
    var orderId : String,
    var goodsId : String,
    var goodsItemType : Int,
    var goodsName : String,
    var goodsDefaultImg : String,
    /**
     * 支付类型：1金币，2人民币，3V豆支付
     */
    var payType : Int,
    /**
     * 购买数量
     */
    var goodsNum : Int,
    /**
     * 支付总价 payType为1时 这里是抵扣金额 其他的另算
     */
    var totalAmount : Double,
    /**
     * 状态：1未支付、2、已支付、3、申请退款、4、退款中、5、已退款、6、发货中、7、已发货、8交易成功、9、退款失败
     */
    var status : Int,
    var skuTitle : String,
    var createTime : String,
    var payFinishTime : String?,
    var userRemarks : String,
    var freightAmount : Double,
    /**
     * 实付款金额
     */
    var payAmount : Double,
    /**
     * 平台价格
     */
    var platformPrice : Double,
    /**
     * 市场价
     */
    var marketPrice : Double,
    /**
     * 优惠金额
     */
    var discountAmount : Double,
    /**
     * 优惠名称
     */
    var discountName : String?,
    var userName : String? = "",
    var phoneNumber : String? = "",
    var area : String? = "",
    var detaileAddress : String? = "",
    /**
     * 账号类型
     */
    var accountFormat : String?,
    /**
     * 账号值
     */
    var accountValue : String?,
    /**
     * 1赞助兑换 2 普通购买订单
     */
    var orderType : Int,
    /**
     * 剩余支付时间
     */
    var surplusPayTime : Long,
    /**
     * 补贴包订单扩展信息
     */
    var boxOrderExtension : BoxOrderExtension?,
     /**
      * 商品状态。1正常、2已删除
      */
    var goodsStatus: Int?,
    var logisticsCode: String = ""
){
    fun getPayAmountStr(): String {
        // Stays empty if the conversion below throws.
        var payAmountStr = ""
        if(payType == 1) {
            try {
                // toInt drops the fraction toward zero, so 12.9 becomes "12".
                payAmountStr = payAmount.toInt().toString()
            } catch (e : Exception) {

            }
        } else {
            // Uses Kotlin's Double text, so 5.0 gives "5.0" and 0.1 gives "0.1".
            payAmountStr = payAmount.toString()
        }
        return payAmountStr
    }

    fun getPlatformPriceStr(): String {
        var payPlatformPrice = ""
        try {
            // Truncates like the payType 1 case, so 19.99 shows "19".
            payPlatformPrice = platformPrice.toInt().toString()
        } catch (e : Exception) {

        }
        return payPlatformPrice
    }

    fun getTotalAmountStr(): String {
        var totalAmountStr = ""
        if(payType == 1) {
            try {
                totalAmountStr = totalAmount.toInt().toString()
            } catch (e : Exception) {

            }
        } else {
            // BigDecimal(Double) keeps the exact binary value before rounding half-even to two
            // places. So 3.0 gives "3.00", and 2.675, stored slightly below itself, gives "2.67".
            totalAmountStr = BigDecimal(totalAmount).setScale(2, RoundingMode.HALF_EVEN).toString()
        }
        return totalAmountStr
    }
}
