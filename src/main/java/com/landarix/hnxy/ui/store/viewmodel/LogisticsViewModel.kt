/*
 * Sends an order's ID and type to the express-info endpoint as a JSON body, parses the reply into
 * an ApiResponse holding one Logistics, and passes that parsing block to requestNet along with
 * logisticsList.
 */
package com.landarix.hnxy.ui.store.viewmodel

import com.google.gson.reflect.TypeToken
import com.landarix.hnxy.data.model.Logistics
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.callback.livedata.UnPeekLiveData
import me.hgj.jetpackmvvm.ext.requestNet
import me.hgj.jetpackmvvm.net.NetWork
import me.hgj.jetpackmvvm.net.data.ApiResponse
import me.hgj.jetpackmvvm.util.GsonUtil

class LogisticsViewModel : BaseViewModel() {

    /**
     * The type holds one Logistics value per request, not a list.
     */
    val logisticsList = UnPeekLiveData<Logistics>()

    fun listProcess(orderId: String, orderType: Int) {
        val map = HashMap<String, Any>()
        map["orderId"] = orderId
        map["orderType"] = orderType
        requestNet({
            // The parameters are sent as a raw JSON body
            val client = NetWork.restClient("app/order/expressInfo", GsonUtil.toJson(map))
            val json = client.service.postRaw(client.mUrl, client.jsonBody)
            // The anonymous TypeToken keeps the generic ApiResponse<Logistics> type, which erasure
            // would otherwise hide from Gson at runtime.
            GsonUtil.fromJson<ApiResponse<Logistics>>(json, object : TypeToken<ApiResponse<Logistics>>() {}.type)
        }, logisticsList)
    }

}
