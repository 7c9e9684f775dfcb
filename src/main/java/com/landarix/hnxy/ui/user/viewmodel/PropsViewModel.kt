/*
 * Pages through props from app/props/rollbackCards, filtered by a query type that starts at 1.
 * setQueryType changes the filter for later fetchPage calls. Each call posts the inherited
 * pageIndex, PAGE_SIZE and queryType as JSON, then parses the reply with PropsTypeToken.
 */
package com.landarix.hnxy.ui.user.viewmodel

import com.landarix.hnxy.data.base.PagerResponse
import com.landarix.hnxy.data.model.PAGE_SIZE
import com.landarix.hnxy.data.model.Props
import com.landarix.hnxy.ui.base.viewmodel.BaseRefreshListViewModel
import me.hgj.jetpackmvvm.net.NetWork
import me.hgj.jetpackmvvm.net.data.ApiResponse
import me.hgj.jetpackmvvm.util.GsonUtil

/**
 * 描述　: 退卡
 */
class PropsViewModel : BaseRefreshListViewModel<Props>() {
    /**
     * The map is reused across calls, and each fetch overwrites the same three keys, so stale
     * entries never build up.
     */
    private val params = HashMap<String?, Any?>()
    /**
     * This field is nullable, and a null value is still put into the request map.
     */
    private var queryType: Int? = 1

    fun setQueryType(queryType: Int?) {
        this.queryType = queryType
    }

    override suspend fun fetchPage(): ApiResponse<PagerResponse<Props>> {
        params.put("pageIndex", pageIndex)
        params.put("pageSize", PAGE_SIZE)
        params.put("queryType", queryType)
        val json = GsonUtil.toJson(params)
        val client = NetWork.restClient("app/props/rollbackCards", json)
        val res = client.service.postRaw(client.mUrl, client.jsonBody)

        return GsonUtil.fromJson<ApiResponse<PagerResponse<Props>>>(res, PropsTypeToken().type)
    }
}
