/*
 * Loads the signed-in user's orders as a paged list and runs single-order actions: detail, cancel,
 * delete, remaining pay time, WeChat mini-program jump data and confirm receipt. The refresh-list
 * base class calls fetchPage, which posts the shared params map. Each action instead builds its
 * own map of orderId and orderType, serializes it with Gson and posts it raw through
 * NetWork.restClient to its own path. It then parses the reply into an ApiResponse of the expected
 * type and passes it to requestNet together with that action's live data. Call setOrderStatus
 * before a list refresh so that the filter is already in params when fetchPage reads it.
 */
package com.landarix.hnxy.ui.store.viewmodel

import com.google.gson.reflect.TypeToken
import com.landarix.hnxy.data.base.PagerResponse
import com.landarix.hnxy.data.model.Order
import com.landarix.hnxy.data.model.PAGE_SIZE
import com.landarix.hnxy.data.model.WxJump
import com.landarix.hnxy.ui.base.viewmodel.BaseRefreshListViewModel
import me.hgj.jetpackmvvm.callback.livedata.UnPeekLiveData
import me.hgj.jetpackmvvm.ext.requestNet
import me.hgj.jetpackmvvm.net.NetWork
import me.hgj.jetpackmvvm.net.data.ApiResponse
import me.hgj.jetpackmvvm.util.GsonUtil

/**
 * pageIndex comes from BaseRefreshListViewModel, and fetchPage reads it for every page it loads.
 */
class OrderViewModel : BaseRefreshListViewModel<Order>() {
    /**
     * Each action has its own live data, so an observer can tell which request a result belongs
     * to.
     */
    val orderDetailLiveData: UnPeekLiveData<Order> = UnPeekLiveData<Order>()
    val cancelOrderLiveData: UnPeekLiveData<Boolean> = UnPeekLiveData<Boolean>()
    val deleteOrderLiveData: UnPeekLiveData<Boolean> = UnPeekLiveData<Boolean>()
    val receivedOrderLiveData: UnPeekLiveData<Boolean> = UnPeekLiveData<Boolean>()
    val payTimeLiveData: UnPeekLiveData<Long> = UnPeekLiveData<Long>()
    val wxJumpLiveData: UnPeekLiveData<WxJump> = UnPeekLiveData<WxJump>()

    /**
     * This map lives as long as the view model, so an orderStatus set once is sent with every
     * later list request. fetchPage writes the paging keys into the same map.
     */
    private var params = HashMap<String, Any>()




    /**
     * 订单状态为 -1 时不加入查询参数
     */
    fun setOrderStatus(
        orderStatus: Int
    ){
        // Calling setOrderStatus(2) stores 2 and sends it with every later page. Calling
        // setOrderStatus(-1) removes the key, so the next list request carries no status filter.
        if (orderStatus != -1){
            params["orderStatus"] = orderStatus
        } else params.remove("orderStatus")
    }



    /**
     * 获取订单详情
     */
    fun getOrderDetail(
        orderId: String,
        orderType: Int
    ) {
        // The map is new for each call, unlike params, so order actions never carry the list's
        // filter or paging keys.
        val map = HashMap<String, Any>()
        map["orderId"] = orderId
        map["orderType"] = orderType

        requestNet(
            {
                // Serialization and the post both run inside the block handed to requestNet, not
                // when getOrderDetail itself is called.
                val json = GsonUtil.toJson(map)
                val client = NetWork.restClient("app/order/detail", json)
                val response = client.service.postRaw(client.mUrl, client.jsonBody)
                // The anonymous TypeToken subclass keeps the full generic type ApiResponse<Order>
                // at runtime. A plain class literal would lose the Order argument.
                GsonUtil.fromJson<ApiResponse<Order>>(response, object : TypeToken<ApiResponse<Order>>() {}.type)
            },
            orderDetailLiveData
        )
    }

    /**
     * 取消订单
     */
    fun cancelOrder(
        orderId: String,
        orderType: Int
    ) {
        val map = HashMap<String, Any>()
        map["orderId"] = orderId
        map["orderType"] = orderType
        requestNet(
            {
                val json = GsonUtil.toJson(map)
                // This works like getOrderDetail, but the reply payload is parsed as a Boolean.
                val client = NetWork.restClient("app/order/cancel", json)
                val response = client.service.postRaw(client.mUrl, client.jsonBody)
                GsonUtil.fromJson<ApiResponse<Boolean>>(response, object : TypeToken<ApiResponse<Boolean>>() {}.type)
            },
            cancelOrderLiveData
        )
    }

    /**
     * 删除订单
     */
    fun deleteOrder(
        orderId: String,
        orderType: Int
    ) {
        val map = HashMap<String, Any>()
        map["orderId"] = orderId
        map["orderType"] = orderType
        requestNet(
            {
                val json = GsonUtil.toJson(map)
                // The body has the same two keys as cancel, and only the path differs.
                val client = NetWork.restClient("app/order/delete", json)
                val response = client.service.postRaw(client.mUrl, client.jsonBody)
                GsonUtil.fromJson<ApiResponse<Boolean>>(response, object : TypeToken<ApiResponse<Boolean>>() {}.type)
            },
            deleteOrderLiveData
        )
    }

    /**
     * 获取订单剩余支付时间
     */
    fun getOrderPayTime(
        orderId: String,
        orderType: Int
    ) {
        val map = HashMap<String, Any>()
        map["orderId"] = orderId
        map["orderType"] = orderType
        requestNet(
            {
                val json = GsonUtil.toJson(map)
                // The reply payload is read as a Long and posted to payTimeLiveData. Its unit is
                // whatever the server sends.
                val client = NetWork.restClient("app/order/surplusTime", json)
                val response = client.service.postRaw(client.mUrl, client.jsonBody)
                GsonUtil.fromJson<ApiResponse<Long>>(response, object : TypeToken<ApiResponse<Long>>() {}.type)
            },
            payTimeLiveData
        )
    }

    /**
     * 微信小程序拉起参数
     */
    fun getWx(
        orderId: String,
        orderType: Int
    ) {
        val map = HashMap<String, Any>()
        map["orderId"] = orderId
        map["orderType"] = orderType
        requestNet(
            {
                val json = GsonUtil.toJson(map)
                // The parsed WxJump goes to wxJumpLiveData for the screen that opens the
                // mini-program.
                val client = NetWork.restClient("app/order/getWxAppletPath", json)
                val response = client.service.postRaw(client.mUrl, client.jsonBody)
                GsonUtil.fromJson<ApiResponse<WxJump>>(response, object : TypeToken<ApiResponse<WxJump>>() {}.type)
            },
            wxJumpLiveData
        )
    }

    /**
     * 确认收货
     */
    fun receivedOrder(
        orderId: String,
        orderType: Int
    ) {
        val map = HashMap<String, Any>()
        map["orderId"] = orderId
        map["orderType"] = orderType
        requestNet(
            {
                val json = GsonUtil.toJson(map)
                // Confirming receipt follows the same path as cancel and delete, with its result
                // sent to receivedOrderLiveData.
                val client = NetWork.restClient("app/order/received", json)
                val response = client.service.postRaw(client.mUrl, client.jsonBody)
                GsonUtil.fromJson<ApiResponse<Boolean>>(response, object : TypeToken<ApiResponse<Boolean>>() {}.type)
            },
            receivedOrderLiveData
        )
    }

    override suspend fun fetchPage(): ApiResponse<PagerResponse<Order>> {
        // The paging keys are overwritten on every call, so the map always holds the current page
        // while any orderStatus set earlier stays in place.
        params["pageIndex"] = pageIndex
        params["pageSize"] = PAGE_SIZE
        val json = GsonUtil.toJson(params)
        val client = NetWork.restClient("app/order/list", json)
        val response = client.service.postRaw(client.mUrl, client.jsonBody)
        val type = object : TypeToken<ApiResponse<PagerResponse<Order>>>() {}.type
        // The generic result type comes from the TypeToken above and matches the declared return
        // type.
        return GsonUtil.fromJson(response, type)
    }
}
