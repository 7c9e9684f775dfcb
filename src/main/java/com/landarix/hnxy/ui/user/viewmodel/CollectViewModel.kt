/*
 * Backs the collected-items screen. fetchPage posts the inherited pageIndex and PAGE_SIZE to the
 * collection list endpoint and decodes a paged Collect response for the base refresh-list view
 * model. setCollect posts one goods id with isCollect set to false and publishes the Boolean
 * result through collectState.
 */
package com.landarix.hnxy.ui.user.viewmodel

import com.google.gson.reflect.TypeToken
import com.umeng.analytics.MobclickAgent
import com.landarix.hnxy.app.MphApplcation
import com.landarix.hnxy.data.base.PagerResponse
import com.landarix.hnxy.data.model.Collect
import com.landarix.hnxy.data.model.PAGE_SIZE
import com.landarix.hnxy.ui.base.viewmodel.BaseRefreshListViewModel
import java.util.HashMap
import me.hgj.jetpackmvvm.callback.livedata.UnPeekLiveData
import me.hgj.jetpackmvvm.ext.requestNet
import me.hgj.jetpackmvvm.net.NetWork
import me.hgj.jetpackmvvm.net.data.ApiResponse
import me.hgj.jetpackmvvm.util.GsonUtil

class CollectViewModel : BaseRefreshListViewModel<Collect>() {

    /**
     * Filled by requestNet with the result of setCollect.
     */
    val collectState: UnPeekLiveData<Boolean> = UnPeekLiveData()

    //取消收藏
    fun setCollect(goodsId: String) {
        val params: HashMap<String, Any> = hashMapOf()
        params["goodsId"] = goodsId
        // Hard-coded to false, so this method can only remove an item from the collection.
        params["isCollect"] = false
        //事件统计
        MobclickAgent.onEvent(MphApplcation.instance, "10037")
        requestNet(
            {//请求体
                val client = NetWork.restClient("app/collection/collect", GsonUtil.toJson(params))
                val json = client.service.postRaw(client.mUrl, client.jsonBody)
                // The anonymous TypeToken subclass keeps the generic argument, letting Gson decode
                // ApiResponse<Boolean>.
                GsonUtil.fromJson<ApiResponse<Boolean>>(json, object : TypeToken<ApiResponse<Boolean>>() {}.type)
            },
            collectState,
            true
        )
    }

    override suspend fun fetchPage(): ApiResponse<PagerResponse<Collect>> {
        var params: HashMap<String, Any> = hashMapOf()
        // pageIndex is inherited from the base class, which holds the paging state.
        params["pageIndex"] = pageIndex
        params["pageSize"] = PAGE_SIZE
        val client = NetWork.restClient("app/collection/list", GsonUtil.toJson(params))
        val json = client.service.postRaw(client.mUrl, client.jsonBody)
        return GsonUtil.fromJson(json, object : TypeToken<ApiResponse<PagerResponse<Collect>>>() {}.type)
    }

}
