/*
 * Posts account-setting requests and publishes their parsed results. Each method puts one field in
 * a map, serializes it to JSON, posts it to a fixed path and parses the reply as an ApiResponse,
 * while requestNet runs that block and passes the outcome to the matching live data field.
 */
package com.landarix.hnxy.ui.user.viewmodel

import android.util.ArrayMap
import com.google.gson.reflect.TypeToken
import com.landarix.hnxy.data.model.WxInfo
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.callback.livedata.UnPeekLiveData
import me.hgj.jetpackmvvm.ext.requestNet
import me.hgj.jetpackmvvm.net.NetWork
import me.hgj.jetpackmvvm.net.data.ApiResponse
import me.hgj.jetpackmvvm.util.GsonUtil

/**
 * 设置相关 ViewModel（绑定微信、注销账号）
 */
class SettingViewModel : BaseViewModel() {

    /**
     * Filled by bindWx through requestNet.
     */
    val wxInfoResult = UnPeekLiveData<WxInfo>()
    /**
     * Filled by cancelAccount through requestNet.
     */
    val cancelResult = UnPeekLiveData<Boolean>()

    fun bindWx(code: String) {
        val params = HashMap<String, String>()
        params["code"] = code

        requestNet(
            {
                NetWork.restClient("mine/bindweixin", GsonUtil.toJson(params))
                    .let { GsonUtil.fromJson(it.service.postRaw(it.mUrl, it.jsonBody), WxInfoResponseType().type) }
            },
            wxInfoResult
        )
    }

    fun cancelAccount(logoutReason: String?) {
        val params = ArrayMap<String, String?>()
        // The map accepts a null value, so a missing reason still reaches GsonUtil.
        params["logoutReason"] = logoutReason

        requestNet(
            {
                NetWork.restClient("mine/cancellation", GsonUtil.toJson(params))
                    .let { GsonUtil.fromJson(it.service.postRaw(it.mUrl, it.jsonBody), BooleanResponseType().type) }
            },
            cancelResult
        )
    }

    /**
     * Subclassing TypeToken keeps the generic argument at runtime, so fromJson gets the full
     * ApiResponse<WxInfo> type.
     */
    private class WxInfoResponseType : TypeToken<ApiResponse<WxInfo>>()
    private class BooleanResponseType : TypeToken<ApiResponse<Boolean>>()
}
