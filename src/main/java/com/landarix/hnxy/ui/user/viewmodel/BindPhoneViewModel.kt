/*
 * ViewModel for changing a bound phone number through two endpoints: one takes a single code, the
 * other takes the old code, the new number and its code. Each call puts string fields in a map,
 * serializes it to JSON, posts it raw and parses the reply with Gson. The parsed response goes to
 * requestNet along with the matching UnPeekLiveData.
 */
package com.landarix.hnxy.ui.user.viewmodel

import com.google.gson.reflect.TypeToken
import com.landarix.hnxy.ui.base.viewmodel.CommonViewModel
import me.hgj.jetpackmvvm.callback.livedata.UnPeekLiveData
import me.hgj.jetpackmvvm.ext.requestNet
import me.hgj.jetpackmvvm.net.NetWork
import me.hgj.jetpackmvvm.net.data.ApiResponse
import me.hgj.jetpackmvvm.util.GsonUtil

class BindPhoneViewModel : CommonViewModel() {
    /**
     * Receives the result of changePhoneOne.
     */
    val changePhoneOneResult = UnPeekLiveData<Boolean>()
    /**
     * Receives the result of changePhone.
     */
    val changePhoneResult = UnPeekLiveData<Boolean>()

    /**
     * 换绑一
     */
    fun changePhoneOne(code: String) {
        val map = hashMapOf<String, String>()
        map["code"] = code
        requestNet({
            val client = NetWork.restClient("mine/setupphoneone", GsonUtil.toJson(map))
            val result = client.service.postRaw(client.mUrl, client.jsonBody)
            // The anonymous TypeToken subclass keeps the Boolean type argument at runtime, so Gson
            // can build ApiResponse<Boolean> despite erasure.
            val type = object : TypeToken<ApiResponse<Boolean>>() {}.type
            GsonUtil.fromJson<ApiResponse<Boolean>>(result, type)
        }, changePhoneOneResult)
    }


    fun changePhone(oldCode: String, tel: String, code: String) {
        val map = hashMapOf<String, String>()
        map["oldCode"] = oldCode
        map["tel"] = tel
        map["code"] = code
        requestNet({
            val client = NetWork.restClient("mine/setupphone", GsonUtil.toJson(map))
            val result = client.service.postRaw(client.mUrl, client.jsonBody)
            val type = object : TypeToken<ApiResponse<Boolean>>() {}.type
            GsonUtil.fromJson<ApiResponse<Boolean>>(result, type)
        }, changePhoneResult)
    }

}
