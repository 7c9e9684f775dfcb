/*
 * Loads pages of regret orders for one rollback id, and also runs two one-off requests: using a
 * regret card and opening an order's goods. The paging base class calls fetchPage, which reads
 * pageIndex and the stored rollbackId, so setRollbackId must be called before the first load.
 * requestNet runs each one-off request and passes its parsed result to wxJumpLiveData or
 * goodsLiveData.
 */
package com.landarix.hnxy.ui.box.viewmodel

import android.util.ArrayMap
import com.google.gson.reflect.TypeToken
import com.landarix.hnxy.data.base.PagerResponse
import com.landarix.hnxy.data.model.MyGoods
import com.landarix.hnxy.data.model.PAGE_SIZE
import com.landarix.hnxy.data.model.RegretOrder
import com.landarix.hnxy.data.model.WxJump
import com.landarix.hnxy.ui.base.viewmodel.BaseRefreshListViewModel
import me.hgj.jetpackmvvm.callback.livedata.UnPeekLiveData
import me.hgj.jetpackmvvm.ext.requestNet
import me.hgj.jetpackmvvm.net.NetWork
import me.hgj.jetpackmvvm.net.data.ApiResponse
import me.hgj.jetpackmvvm.util.GsonUtil

class RegretOrderViewModel : BaseRefreshListViewModel<RegretOrder>(){

    val goodsLiveData = UnPeekLiveData<List<MyGoods>>()
    val wxJumpLiveData = UnPeekLiveData<WxJump>()
    /**
     * Reused across pages. Each fetchPage overwrites all three keys before serializing, so no
     * value from an earlier page is sent.
     */
    private val params = ArrayMap<String, Any>()
    private var rollbackId = ""

    fun setRollbackId(rollbackId:String){
        this.rollbackId = rollbackId
    }

    fun useRegretCard(orderId: String,memberPropId:String) {
        val map = HashMap<String, String>()
        map["memberPropId"] = memberPropId
        map["boxOrderId"] = orderId
        requestNet({
            // the body is sent as raw JSON
            val client = NetWork.restClient("app/props/useback", GsonUtil.toJson(map))
            return@requestNet GsonUtil.fromJson<ApiResponse<WxJump>>(
                    client.service.postRaw(client.mUrl, client.jsonBody),
                    object : TypeToken<ApiResponse<WxJump>>() {}.type
            )
        }, wxJumpLiveData)
    }

    fun boxOpenGoods(orderId: String, uniqueId: String?) {
        val map = HashMap<String, String>()
        map["orderId"] = orderId
        // uniqueId is sent only when it is non-null and non-empty; otherwise the GET carries just
        // orderId.
        if (uniqueId != null && uniqueId.isNotEmpty()) {
            map["uniqueId"] = uniqueId
        }
        requestNet({
            // Unlike the other two calls, this one uses GET and sends the map as query parameters,
            // not as a JSON body.
            val client = NetWork.restClient("app/order/openGoods", map)
            return@requestNet GsonUtil.fromJson<ApiResponse<List<MyGoods>>>(
                    client.service.get(client.mUrl, client.mParams),
                    object : TypeToken<ApiResponse<List<MyGoods>>>() {}.type
            )
        }, goodsLiveData)
    }


    override suspend fun fetchPage(): ApiResponse<PagerResponse<RegretOrder>> {
        params["pageIndex"] = pageIndex
        params["pageSize"] = PAGE_SIZE
        params["rollbackId"]=rollbackId
        val client = NetWork.restClient("app/props/rollbackOrders", GsonUtil.toJson(params))
        // The anonymous TypeToken keeps the nested generic type, so Gson can build the paged list
        // of RegretOrder.
        return GsonUtil.fromJson<ApiResponse<PagerResponse<RegretOrder>>>(
                client.service.postRaw(client.mUrl, client.jsonBody),
                object : TypeToken<ApiResponse<PagerResponse<RegretOrder>>>() {}.type
        )
    }

}
