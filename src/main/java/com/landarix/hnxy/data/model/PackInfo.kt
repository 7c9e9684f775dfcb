/*
 * Holds one goods entry with its prices, counts, status flags and giver details, and turns the
 * numeric platform price into display text with the fractional part dropped.
 */
package com.landarix.hnxy.data.model

/**
 * @Package com.landarix.hnxy.data.model
 */
data class PackInfo(
    var goodsId: String,
    var goodsName: String,
    var goodsType:Int,
    var marketPrice:String,
    var platformPrice:Double,
    var total:Int,
    var status:Int,
    var type:Int,
    var giveExpireTime:String?,
    var giveExpireTimeStr:String?,
    var goodsImg:String?,
    var userImg:String?,//赠送人头像
    var userName:String?,//赠送人姓名
    var isShelf:Boolean,//是否上架
    var isGive:Boolean,//是否需要赠送
    var isSell:Boolean,//是否需要出售

){
    fun getPlatformPriceStr():String{
        var str = ""
        try {
            // toInt truncates toward zero, so a platform price of 19.9 gives "19"; the empty
            // string set above is returned only if this conversion throws.
            str = platformPrice.toInt().toString()
        }catch (e:Exception){

        }
        return str
    }
}
