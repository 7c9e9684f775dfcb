/*
 * Builds request maps for three endpoints (coupon recommendation, box purchase and payment
 * parameters), serializes each map to JSON and posts it as a raw body. Each reply is parsed into
 * an ApiResponse through a private TypeToken subclass and handed, with its matching LiveData
 * field, to requestNet. The three requests share no state apart from these LiveData fields.
 */
package com.landarix.hnxy.ui.box.viewmodel

import android.util.ArrayMap
import com.google.gson.reflect.TypeToken
import com.landarix.hnxy.data.model.Coupon
import com.landarix.hnxy.data.model.OrderSubmit
import com.landarix.hnxy.data.model.PayResult
import java.util.HashMap
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.callback.livedata.UnPeekLiveData
import me.hgj.jetpackmvvm.ext.requestNet
import me.hgj.jetpackmvvm.net.NetWork
import me.hgj.jetpackmvvm.net.data.ApiResponse
import me.hgj.jetpackmvvm.util.GsonUtil

class BoxBuyViewModel : BaseViewModel() {
    /**
     * Each request delivers its parsed result through its own field: orders here, payment
     * parameters and coupons below.
     */
    val orderSubmitLiveData = UnPeekLiveData<OrderSubmit>()
    val payResultLiveData = UnPeekLiveData<PayResult>()
    val couponLiveData = UnPeekLiveData<Coupon>()

    fun couponRecommend(
        type: Int,
        goodsId: String,
        goodsNum: Int,
        boxBuyType: Int?
    ) {
        val map = ArrayMap<String, Any>()
        map["type"] = type
        map["goodsId"] = goodsId
        map["goodsNum"] = goodsNum
        // The boxBuyType key is left out entirely when null, rather than being sent as a null
        // value.
        if (boxBuyType != null) {
            map["boxBuyType"] = boxBuyType
        }
        requestNet({
            // Posts the map as a raw JSON body and parses the reply
            val client = NetWork.restClient("app/discount/recommendDefault", GsonUtil.toJson(map))
            val result = client.service.postRaw(client.mUrl, client.jsonBody)
            GsonUtil.fromJson<ApiResponse<Coupon>>(
                result,
                CouponRecommendResultType().type
            )
        }, couponLiveData)
    }

    fun buyBox(
        boxId: String,
        total: Int,
        buyType: Int,
        price: String = "",
        fivePrice: String = "",
        tenPrice: String = "",
        threePrice: String = "",
        discountId: String? = null
    ) {
        val map = ArrayMap<String, Any>()
        map["boxId"] = boxId
        map["buyType"] = buyType
        // As with boxBuyType above, a null discount means the key is omitted.
        if (discountId != null) {
            map["discountId"] = discountId
        }
        // Buy types 1, 2 and 3 ignore the caller's total, send 0 instead, and use the fivePrice,
        // tenPrice or threePrice argument respectively. For example, buyType 2 with tenPrice "9.9"
        // sends total 0 and "9.9" as both totalAmount and payAmount. Any other buyType sends the
        // given total and price, and an omitted price goes out as an empty string.
        when (buyType) {
            1 -> {
                map["total"] = 0
                map["totalAmount"] = fivePrice
                map["payAmount"] = fivePrice
            }
            2 -> {
                map["total"] = 0
                map["totalAmount"] = tenPrice
                map["payAmount"] = tenPrice
            }
            3 -> {
                map["total"] = 0
                map["totalAmount"] = threePrice
                map["payAmount"] = threePrice
            }
            else -> {
                map["total"] = total
                map["totalAmount"] = price
                map["payAmount"] = price
            }
        }
        requestNet({
            val client = NetWork.restClient("box/buy", GsonUtil.toJson(map))
            val result = client.service.postRaw(client.mUrl, client.jsonBody)
            GsonUtil.fromJson<ApiResponse<OrderSubmit>>(
                result,
                BuyBoxResultType().type
            )
        }, orderSubmitLiveData)
    }

    fun getPayParam(orderType: Int, orderNo: String) {
        val map = HashMap<String, Any>()
        map["orderType"] = orderType
        map["orderNo"] = orderNo
        requestNet({
            val client = NetWork.restClient("pay/payparam", GsonUtil.toJson(map))
            val result = client.service.postRaw(client.mUrl, client.jsonBody)
            GsonUtil.fromJson<ApiResponse<PayResult>>(
                result,
                PayParamResultType().type
            )
        }, payResultLiveData)
    }

    /**
     * These subclasses keep the full generic type at runtime, so Gson can parse the nested payload
     * into its model class.
     */
    private class BuyBoxResultType : TypeToken<ApiResponse<OrderSubmit>>()
    private class CouponRecommendResultType : TypeToken<ApiResponse<Coupon>>()
    private class PayParamResultType : TypeToken<ApiResponse<PayResult>>()
}
