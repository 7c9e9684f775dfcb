/*
 * Requests share content of a given type and hands requestNet the shareContent target for the
 * parsed reply. The map holding shareType is serialized to JSON and posted raw, and the reply is
 * parsed with Gson.
 */
package com.landarix.hnxy.ui.common.viewmodel

import com.google.gson.reflect.TypeToken
import com.landarix.hnxy.data.model.SystemShare
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.callback.livedata.UnPeekLiveData
import me.hgj.jetpackmvvm.ext.requestNet
import me.hgj.jetpackmvvm.net.NetWork
import me.hgj.jetpackmvvm.net.data.ApiResponse
import me.hgj.jetpackmvvm.util.GsonUtil

class ShareViewModel : BaseViewModel() {
    //分享内容
    val shareContent = UnPeekLiveData<SystemShare>()

    fun requestShareContent(type: Int) {
        // Each call builds a fresh map, so no keys carry over between requests.
        val map = HashMap<String, Any>()
        map["shareType"] = type
        requestNet({
            val json = GsonUtil.toJson(map)
            val client = NetWork.restClient("system/share", json)
            val result = client.service.postRaw(client.mUrl, client.jsonBody)
            GsonUtil.fromJson(result, object : TypeToken<ApiResponse<SystemShare>>() {}.type)
        }, shareContent)
    }
}
