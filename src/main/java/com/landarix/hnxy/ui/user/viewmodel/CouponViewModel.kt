/*
 * Loads coupon lists from two backend endpoints and publishes the result into one shared LiveData,
 * coupons. Each method runs inside request: it builds a client from NetWork, fetches the raw JSON
 * text and parses it with a TypeToken subclass that keeps the generic list type. Both methods
 * write to the same field, so whichever response finishes last is what observers see.
 */
package com.landarix.hnxy.ui.user.viewmodel

import android.util.ArrayMap
import com.landarix.hnxy.data.model.Coupon
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.callback.livedata.UnPeekLiveData
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.net.NetWork
import me.hgj.jetpackmvvm.net.data.ApiResponse
import me.hgj.jetpackmvvm.util.GsonUtil
import java.text.MessageFormat

/**
 * 优惠券相关ViewModel
 */
class CouponViewModel : BaseViewModel() {

    /**
     * Shared by both queries and set to null on failure, so observers must handle null.
     */
    val coupons = UnPeekLiveData<List<Coupon>>()

    /**
     * 查询优惠券列表
     * GET app/discount/{type}/list
     *
     * @param type 优惠券范围
     */
    fun listCoupon(type: Int) {
        request(
            {
                // The type is passed as a string so MessageFormat does not apply number
                // formatting; type 2 gives "app/discount/2/list".
                val client = NetWork.restClient(
                    MessageFormat.format("app/discount/{0}/list", "$type"),
                    null
                )
                val json = client.service.get(client.mUrl, client.mParams)
                // The TypeToken subclass keeps the full ApiResponse<List<Coupon>> type at runtime,
                // which Gson needs to build the list of coupons.
                GsonUtil.fromJson<ApiResponse<List<Coupon>>>(json, CouponListType().type)
            },
            { resp ->
                coupons.value = resp
            },
            { _ ->
                // 请求失败时清空列表
                coupons.value = null
            },
            false
        )
    }

    /**
     * 查询优惠券推荐列表
     * POST app/discount/recommends
     *
     * @param type       见 [listCoupon]
     * @param goodsId    商品id
     * @param goodsNum   商品数量
     * @param boxBuyType 买盲盒方式，为 null 或小于 0 时不传
     */
    fun listCouponRecommend(
        type: Int,
        goodsId: String,
        goodsNum: Int,
        boxBuyType: Int?
    ) {
        request(
            {
                val params = ArrayMap<String, Any>()
                params["type"] = type
                params["goodsId"] = goodsId
                params["goodsNum"] = goodsNum
                // A null or negative boxBuyType, such as -1, leaves the key out, while 0 is still
                // sent.
                if (boxBuyType != null && boxBuyType > -1) {
                    params["boxBuyType"] = boxBuyType
                }
                val client = NetWork.restClient("app/discount/recommends", GsonUtil.toJson(params))
                // The map is sent as a raw JSON body rather than as query parameters.
                val json = client.service.postRaw(client.mUrl, client.jsonBody)
                GsonUtil.fromJson<ApiResponse<List<Coupon>>>(json, CouponRecommendType().type)
            },
            { resp ->
                coupons.value = resp
            },
            { _ ->
                // 请求失败时清空列表
                coupons.value = null
            },
            false
        )
    }
}
