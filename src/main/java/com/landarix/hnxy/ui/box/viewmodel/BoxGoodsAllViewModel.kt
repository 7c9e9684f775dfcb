/*
 * Loads the goods of one box page by page and, separately, its win-rate levels. Set the box id
 * with setBoxId first, because both requests send it. fetchPage serves the inherited refresh-list
 * paging, while listRate publishes its result to winRateLiveData.
 */
package com.landarix.hnxy.ui.box.viewmodel

import android.util.ArrayMap

import com.landarix.hnxy.data.base.PagerResponse
import com.landarix.hnxy.data.model.BoxLevel
import com.landarix.hnxy.data.model.PAGE_SIZE
import com.landarix.hnxy.data.model.Goods
import com.landarix.hnxy.ui.base.viewmodel.BaseRefreshListViewModel

import com.google.gson.reflect.TypeToken

import me.hgj.jetpackmvvm.callback.livedata.UnPeekLiveData
import me.hgj.jetpackmvvm.ext.requestNet
import me.hgj.jetpackmvvm.net.NetWork
import me.hgj.jetpackmvvm.net.data.ApiResponse
import me.hgj.jetpackmvvm.util.GsonUtil

class BoxGoodsAllViewModel : BaseRefreshListViewModel<Goods>() {


    /**
     * Shared by listRate and fetchPage, which both send it as "boxId".
     */
    private var boxId = ""

    /**
     * Receives the win-rate levels that requestNet parses in listRate.
     */
    val winRateLiveData = UnPeekLiveData<List<BoxLevel>>()

    fun setBoxId(id: String) {
        this.boxId = id
    }


    fun listRate() {
        val map = ArrayMap<String, Any>()
        map["boxId"] = boxId
        requestNet({
            // GET request with the map as query parameters
            val client = NetWork.restClient("box/winRate", map)
            val json: String = client.service.get(client.mUrl, client.mParams)
            // The anonymous TypeToken keeps the nested generic types, which erasure would
            // otherwise hide from Gson.
            GsonUtil.fromJson<ApiResponse<List<BoxLevel>>>(
                json,
                object : TypeToken<ApiResponse<List<BoxLevel>>>() {}.type
            )
        }, winRateLiveData)
    }


    /**
     * Uses the inherited pageIndex, so each call fetches whichever page the base list has advanced
     * to.
     */
    override suspend fun fetchPage(): ApiResponse<PagerResponse<Goods>> {
        val map = ArrayMap<String, Any>()
        map["pageIndex"] = pageIndex
        map["pageSize"] = PAGE_SIZE
        map["boxId"] = boxId
        // Raw POST with the map serialized as the JSON body
        val client = NetWork.restClient("box/goodsDetail", GsonUtil.toJson(map))
        val json: String = client.service.postRaw(client.mUrl, client.jsonBody)
        return GsonUtil.fromJson(
            json,
            object : TypeToken<ApiResponse<PagerResponse<Goods>>>() {}.type
        )
    }

}
