package com.landarix.hnxy.mvp.presenter

import com.google.gson.JsonParser
import com.landarix.hnxy.base.BaseActivity
import com.landarix.hnxy.mvp.view.iface.IBaseView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import me.hgj.jetpackmvvm.net.NetWork

/**
 * The mvp screens' requests, on the app's network layer (token sent by its interceptor). The answer
 * {state, message, data} reaches showResult as ("0", data as JSON text, api) when state is 1, else
 * (state, message, api); a failed call as ("-1", error, api). Nothing is delivered to a destroyed activity.
 */
class HttpsPresenter(private val view: IBaseView, private val activity: BaseActivity) {

    fun request(params: Map<String, String>, api: String, showLoading: Boolean) {
        MainScope().launch {
            val (code, result) = try {
                val client = NetWork.restClient(api, params)
                val answer = JsonParser.parseString(client.service.post(client.mUrl, client.mParams)).asJsonObject
                val data = answer.get("data")
                if (answer.get("state").asInt == 1) "0" to when {
                    data == null || data.isJsonNull -> ""
                    data.isJsonPrimitive -> data.asString
                    else -> data.toString()
                } else answer.get("state").asString to answer.get("message").asString
            } catch (e: Exception) {
                "-1" to (e.message ?: "")
            }
            if (!activity.isDestroyed) view.showResult(code, result, api)
        }
    }
}
