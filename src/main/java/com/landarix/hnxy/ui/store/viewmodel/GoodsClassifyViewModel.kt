package com.landarix.hnxy.ui.store.viewmodel

import com.google.gson.reflect.TypeToken
import com.landarix.hnxy.data.model.GoodsClassify
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.callback.livedata.UnPeekLiveData
import me.hgj.jetpackmvvm.ext.requestNet
import me.hgj.jetpackmvvm.net.NetWork
import me.hgj.jetpackmvvm.net.data.ApiResponse
import me.hgj.jetpackmvvm.util.GsonUtil

class GoodsClassifyViewModel : BaseViewModel() {

    val classifyList = UnPeekLiveData<List<GoodsClassify>>()

    fun listAll() {
        requestNet({
            // This endpoint sends no parameters, so the map is null.
            val client = NetWork.restClient("app/goodsType/all", null)
            val json = client.service.get(client.mUrl, client.mParams)
            // Parse the raw response text into the typed response
            GsonUtil.fromJson<ApiResponse<List<GoodsClassify>>>(json, object : TypeToken<ApiResponse<List<GoodsClassify>>>() {}.type)
        }, classifyList)
    }

}
