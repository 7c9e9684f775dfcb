/*
 * Loads pages of the user's boxes, filtered by two level values, and can cancel a box order or
 * fetch its remaining pay time. Each request puts its parameters in a map, serializes it with
 * GsonUtil, posts it raw through NetWork.restClient, and parses the reply into an ApiResponse.
 * Order results reach observers through requestNet and UnPeekLiveData. Paging runs through the
 * fetchPage override.
 */
package com.landarix.hnxy.ui.user.viewmodel

import android.util.ArrayMap
import com.google.gson.reflect.TypeToken
import com.landarix.hnxy.data.base.PagerResponse
import com.landarix.hnxy.data.model.MyBoxs
import com.landarix.hnxy.data.model.PAGE_SIZE
import me.hgj.jetpackmvvm.callback.livedata.UnPeekLiveData
import me.hgj.jetpackmvvm.ext.requestNet
import me.hgj.jetpackmvvm.net.NetWork
import me.hgj.jetpackmvvm.net.data.ApiResponse
import me.hgj.jetpackmvvm.util.GsonUtil

class MyBoxViewModel: BackPackBaseViewModel<MyBoxs>() {
    /**
     * Filter values sent with every page request; they default to 2 and 0 until setLevelTypes
     * changes them.
     */
    private var level2Type = 0

    private var level1Type = 2

    /**
     * 宝箱查询标签
     */
    public fun setLevelTypes(level1Type:Int, level2Type:Int) {
        // New values only reach the server on the next fetchPage call; this method does not reload
        // anything itself.
        this.level1Type = level1Type
        this.level2Type = level2Type
    }

    val cancelResult = UnPeekLiveData<Boolean>()
    /**
     * 宝箱：取消订单
     */
    fun cancelOrder(orderId: String) {
        val map = hashMapOf<String,Any>()
        map["orderId"] = orderId
        // Both order calls send orderType 0 alongside the order id.
        map["orderType"] = 0

        requestNet({
            val client = NetWork.restClient("app/order/cancel", GsonUtil.toJson(map))
            val json: String = client.service.postRaw(client.mUrl, client.jsonBody)
            // The anonymous TypeToken keeps the generic ApiResponse<Boolean> type, which Gson
            // cannot recover from an erased class.
            GsonUtil.fromJson<ApiResponse<Boolean>>(json, object : TypeToken<ApiResponse<Boolean>>() {}.type)
        }, cancelResult)
    }

    val orderPayTimeResult = UnPeekLiveData<Long>()

    /**
     * 宝箱：获取订单剩余支付时间
     */
    fun getOrderPayTime(orderId: String) {
        val map = hashMapOf<String,Any>()
        map["orderId"] = orderId
        map["orderType"] = 0

        requestNet({
            val client = NetWork.restClient("app/order/surplusTime", GsonUtil.toJson(map))
            val json: String = client.service.postRaw(client.mUrl, client.jsonBody)
            GsonUtil.fromJson<ApiResponse<Long>>(json, object : TypeToken<ApiResponse<Long>>() {}.type)
        }, orderPayTimeResult)
    }

    override suspend fun fetchPage(): ApiResponse<PagerResponse<MyBoxs>> {
        // Every parameter here is an Int, so a typed ArrayMap is enough.
        val map = ArrayMap<String, Int>()
        map["pageIndex"] = pageIndex
        map["pageSize"] = PAGE_SIZE
        map["level1Type"] = level1Type
        map["level2Type"] = level2Type

        val client = NetWork.restClient("mine/boxs", GsonUtil.toJson(map))
        val json: String = client.service.postRaw(client.mUrl, client.jsonBody)
        return GsonUtil.fromJson<ApiResponse<PagerResponse<MyBoxs>>>(
            json, object : TypeToken<ApiResponse<PagerResponse<MyBoxs>>>() {}.type)
    }
}
