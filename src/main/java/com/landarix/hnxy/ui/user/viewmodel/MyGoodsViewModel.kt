/*
 * Loads pages of the user's goods from mine/goods, filtered by two category levels. setLevels
 * stores the levels, and fetchPage (an override from the paging base class) sends them with the
 * inherited pageIndex and PAGE_SIZE as a JSON body. It then parses the reply with
 * MyGoodsTypeToken.
 */
package com.landarix.hnxy.ui.user.viewmodel

import android.util.ArrayMap
import com.landarix.hnxy.data.base.PagerResponse
import com.landarix.hnxy.data.model.MyGoods
import com.landarix.hnxy.data.model.PAGE_SIZE
import me.hgj.jetpackmvvm.net.NetWork
import me.hgj.jetpackmvvm.net.data.ApiResponse
import me.hgj.jetpackmvvm.util.GsonUtil

/**
 * 描述　: 我的物品
 */
class MyGoodsViewModel : BackPackBaseViewModel<MyGoods>() {
    private var level2Type: Int = 0
    private var level1Type: Int = 1

    /**
     * The new levels take effect only on the next fetchPage call; pages already loaded are not
     * refetched here.
     */
    fun setLevels(level1Type: Int, level2Type: Int) {
        this.level1Type = level1Type
        this.level2Type = level2Type
    }

    override suspend fun fetchPage(): ApiResponse<PagerResponse<MyGoods>> {
        // A fresh map is built on each call, so no parameters carry over between pages.
        val map = ArrayMap<String, Any>()
        map["pageIndex"] = pageIndex
        map["pageSize"] = PAGE_SIZE
        map["level1Type"] = level1Type
        map["level2Type"] = level2Type
        val json = GsonUtil.toJson(map)

        val client = NetWork.restClient("mine/goods", json)
        val res = client.service.postRaw(client.mUrl, client.jsonBody)
        // The raw reply is parsed through MyGoodsTypeToken so the nested generic types survive
        // erasure.
        return GsonUtil.fromJson<ApiResponse<PagerResponse<MyGoods>>>(res, MyGoodsTypeToken().type)
    }

}
