/*
 * Carries the goods fields of one collected item and turns its double platform price into a
 * whole-number string.
 */
package com.landarix.hnxy.data.model

//商品id,商品名称,商品默认图片,市场价,平台价,是否上架
data class Collect(
    var id:Int,
    var goodsName:String,
    var defaultImg:String,
    var marketPrice:String,
    var platformPrice:Double,
    var isShelf:Boolean,
    var goodsBaseId:String
){
    fun getPlatformPriceStr():String{
        var platformPriceStr:String = ""
        try{
            // toInt truncates toward zero, so 19.9 yields 19.
            platformPriceStr = platformPrice.toInt().toString()
        } catch (e:Exception) {

        }
        return platformPriceStr
    }
}
