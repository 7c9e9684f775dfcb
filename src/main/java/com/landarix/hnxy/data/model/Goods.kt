/*
 * Holds one product record as a Parcelable data class, so instances can be passed between Android
 * components in intents and bundles; most fields are nullable and defaulted. Two computed
 * properties render amounts as whole-number strings, and getTagForType filters the tag list by
 * type.
 */
package com.landarix.hnxy.data.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 *Goods
 */

@Parcelize
data class Goods(
        var id: String?,/**商品ID**/
        var defaultImg: String? = "",/**商品大图**/
        var goodsName: String? = "",/**商品名称**/
        var platformPrice: Double = 0.0,/**售价**/
        var marketPrice: String? = "",/**划线价**/
        var goodsCoverImg: String? = "",/**商品小图**/
        var coverImg: String? = "",/**商品小图**/
        var goodsImg: String? = "",/**商品大图**/
        var salesVolume: Int? = 0,/**销量，用以显示已售**/
        var itemType: Int?=0,	/**是否推荐列表
        0:商品列表
        1：推荐列表**/
        var description: String? = "",/**描述**/
        var isCollect: Boolean = false,
        var imgs: MutableList<BannerBean>? = null,
        var total: Int? = 0,/**库存**/
        var userBalance: Double = 0.0,/**用户可用余额*/
        var goodsType: Int? = 0,/**1带优惠券商品**/
        var tag: MutableList<GoodsTag>? = null,
        var goodsId: String? = "",
        var levelCover: String? = ""
):Parcelable{
    val platformPriceStr:String
        get() {
            return try {
                // Converting the Double with toInt truncates toward zero, so 19.9 yields "19".
                return "${platformPrice.toInt()}"
            }catch (e:Exception){
                ""
            }
        }

    val userBalanceStr:String
        get() {
            return try {
                // The balance is truncated the same way as the platform price.
                return "${userBalance.toInt()}"
            }catch (e:Exception){
                ""
            }
        }

    fun getTagForType(type: Int):MutableList<GoodsTag>?{
        // A null or empty tag list yields null, whereas tags with no matching type yield an empty
        // list.
        if (tag.isNullOrEmpty())return null
        val list = mutableListOf<GoodsTag>()
        tag?.forEach {
            if (it.type == type)list.add(it)
        }
        return list
    }
}
