/*
 * Loads notices page by page and fetches a single notice's detail. The overridden fetchPage writes
 * the inherited pageIndex and PAGE_SIZE into the shared params map, posts it as JSON and parses
 * the raw reply into a paged response. loadNoticeDetail sends a GET by id inside requestNet, which
 * receives noticeDetail as its target.
 */
package com.landarix.hnxy.ui.common.viewmodel

import com.google.gson.reflect.TypeToken
import com.landarix.hnxy.data.base.PagerResponse
import com.landarix.hnxy.data.model.Notice
import com.landarix.hnxy.data.model.PAGE_SIZE
import com.landarix.hnxy.ui.base.viewmodel.BaseRefreshListViewModel
import java.text.MessageFormat
import me.hgj.jetpackmvvm.callback.livedata.UnPeekLiveData
import me.hgj.jetpackmvvm.ext.requestNet
import me.hgj.jetpackmvvm.net.NetWork
import me.hgj.jetpackmvvm.net.data.ApiResponse
import me.hgj.jetpackmvvm.util.GsonUtil

/**
 * 消息 ViewModel
 */
class NoticeViewModel : BaseRefreshListViewModel<Notice>() {
    /**
     * Keys that callers add here stay across pages, since fetchPage overwrites only pageIndex and
     * pageSize.
     */
    var params = HashMap<String, Any>()

    //消息详情
    val noticeDetail = UnPeekLiveData<Notice>()

    override suspend fun fetchPage(): ApiResponse<PagerResponse<Notice>> {
        params["pageIndex"] = pageIndex
        params["pageSize"] = PAGE_SIZE

        val json = GsonUtil.toJson(params)
        val client = NetWork.restClient("mine/sysnoticepagedlist", json)
        val result = client.service.postRaw(client.mUrl, client.jsonBody)
        // An anonymous TypeToken keeps the nested generic arguments, so Gson can build ApiResponse
        // of PagerResponse of Notice.
        return GsonUtil.fromJson(result, object : TypeToken<ApiResponse<PagerResponse<Notice>>>() {}.type)
    }

    //获取消息详情
    fun loadNoticeDetail(id: Int) {
        requestNet({
            val client = NetWork.restClient(
                MessageFormat.format("mine/byidnoticeinfo/{0}", id.toString()),
                null
            )
            val result = client.service.get(client.mUrl, client.mParams)
            GsonUtil.fromJson(result, object : TypeToken<ApiResponse<Notice>>() {}.type)
        }, noticeDetail)
    }

}
