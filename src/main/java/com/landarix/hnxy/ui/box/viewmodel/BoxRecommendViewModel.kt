/*
 * Backs a paged box list with filter state and two header lists. Filters are stored through
 * setFilters or setTypeId and are read only when fetchPage builds the next request, so they must
 * be set before a refresh to take effect. fetchPage, driven by the refresh-list base class, also
 * starts the classify and new-box loads whenever their LiveData is still null. It then posts the
 * filters with the page position to box/pages.
 */
package com.landarix.hnxy.ui.box.viewmodel

import android.util.ArrayMap
import com.google.gson.reflect.TypeToken
import com.landarix.hnxy.R
import com.landarix.hnxy.data.base.PagerResponse
import com.landarix.hnxy.data.model.BoxClassify
import com.landarix.hnxy.data.model.PAGE_SIZE
import com.landarix.hnxy.data.model.BoxInfo
import com.landarix.hnxy.ui.base.viewmodel.BaseRefreshListViewModel
import com.blankj.utilcode.util.ToastUtils
import me.hgj.jetpackmvvm.base.appContext
import me.hgj.jetpackmvvm.callback.livedata.UnPeekLiveData
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.ext.requestNet
import me.hgj.jetpackmvvm.net.NetWork
import me.hgj.jetpackmvvm.net.data.ApiResponse
import me.hgj.jetpackmvvm.util.GsonUtil

class BoxRecommendViewModel : BaseRefreshListViewModel<BoxInfo>() {
    /**
     * Filter values kept between pages; null entries are still written into the page request's
     * parameter map.
     */
    private var typeId: String? = null
    private var minPrice: String? = null
    private var maxPrice: String? = null
    private var sortType: String? = null

    val boxes = UnPeekLiveData<List<BoxInfo>?>()
    val classifies = UnPeekLiveData<List<BoxClassify>?>()

    fun setFilters(typeId: String?, minPrice: String?, maxPrice: String?, sortType: String?) {
        this.typeId = typeId
        this.minPrice = minPrice
        this.maxPrice = maxPrice
        this.sortType = sortType
    }


    /**
     * Fetches box types by GET. On failure only a toast is shown, so classifies stays null and
     * fetchPage starts this load again on its next call.
     */
    fun loadClassifies() {
        request(
            {
                val client = NetWork.restClient("box/types", null)
                val json: String = client.service.get(client.mUrl, client.mParams)
                GsonUtil.fromJson<ApiResponse<MutableList<BoxClassify>?>>(
                    json,
                    object : TypeToken<ApiResponse<MutableList<BoxClassify>?>>() {}.type
                )
            },
            {
                // Prepend the "all" entry to the loaded classifies
                it?.add(0, BoxClassify(null, appContext.getString(R.string.common_all)))
                classifies.value = it
            },
            { exception -> ToastUtils.showShort(exception.errorMsg) },
            true
        )
    }

    fun loadNewBoxes() {
        requestNet(
            {
                val client = NetWork.restClient("box/newBoxRecomments", null)
                val json: String = client.service.get(client.mUrl, client.mParams)
                GsonUtil.fromJson<ApiResponse<List<BoxInfo>>>(
                    json,
                    object : TypeToken<ApiResponse<List<BoxInfo>>>() {}.type
                )
            },
            boxes
        )
    }

    fun setTypeId(typeId: String?) {
        this.typeId = typeId
    }


    override suspend fun fetchPage(): ApiResponse<PagerResponse<BoxInfo>> {
        // Load the header data once, alongside the first page
        if (boxes.value == null) {
            loadNewBoxes()
        }
        if (classifies.value == null) {
            loadClassifies()
        }
        val params = ArrayMap<String, Any?>()
        params["typeId"] = typeId
        params["sortType"] = sortType
        // The price range is sent only when minPrice is non-empty, and maxPrice goes along even if
        // null. For example, minPrice "10" with no max sends both keys, while an empty minPrice
        // drops any maxPrice.
        if (!(minPrice.isNullOrEmpty())) {
            params["minPrice"] = minPrice
            params["maxPrice"] = maxPrice
        }
        params["pageIndex"] = pageIndex
        params["pageSize"] = PAGE_SIZE
        // Unlike the GET loads, the page query is sent as a raw JSON body built from the map.
        val client = NetWork.restClient("box/pages", GsonUtil.toJson(params))
        val json: String = client.service.postRaw(client.mUrl, client.jsonBody)
        return GsonUtil.fromJson<ApiResponse<PagerResponse<BoxInfo>>>(
            json,
            object : TypeToken<ApiResponse<PagerResponse<BoxInfo>>>() {}.type
        )
    }
}
