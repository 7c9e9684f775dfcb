/*
 * Backs a store screen: goodsRequest holds the list query, the apply methods write filters into
 * it, and fetchPage sends it with the current pageIndex to feed the inherited paged list. The
 * other calls load classification levels, banners, a goods detail joined with its SKU data, and a
 * collect toggle, and each publishes its result through an UnPeekLiveData field that the UI
 * observes. Every request builds a client from a path plus a JSON body or null, fetches raw JSON
 * and parses it with one of the nested TypeToken classes. Filters must be applied before a page
 * fetch, because fetchPage reads goodsRequest as it stands at that moment.
 */
package com.landarix.hnxy.ui.store.viewmodel

import com.umeng.analytics.MobclickAgent
import com.landarix.hnxy.app.MphApplcation
import com.landarix.hnxy.data.base.PagerResponse
import com.landarix.hnxy.data.model.BannerBean
import com.landarix.hnxy.data.model.Goods
import com.landarix.hnxy.data.model.GoodsAndSku
import com.landarix.hnxy.data.model.GoodsClassify
import com.landarix.hnxy.data.model.GoodsSku
import com.landarix.hnxy.data.model.RequestListGoods
import com.landarix.hnxy.ui.base.viewmodel.BaseRefreshListViewModel
import com.google.gson.reflect.TypeToken
import com.blankj.utilcode.util.ToastUtils
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import me.hgj.jetpackmvvm.callback.livedata.UnPeekLiveData
import me.hgj.jetpackmvvm.ext.requestNet
import me.hgj.jetpackmvvm.net.NetWork
import me.hgj.jetpackmvvm.net.data.ApiResponse
import me.hgj.jetpackmvvm.network.ExceptionHandle
import me.hgj.jetpackmvvm.util.GsonUtil
import java.text.MessageFormat

class GoodsViewModel : BaseRefreshListViewModel<Goods>() {

    /**
     * A null value here means the first level has not been loaded yet, which is what
     * loadInitialData checks.
     */
    val firstClassify = UnPeekLiveData<List<GoodsClassify>>()

    /**
     * Shared mutable query: the apply methods change it and the next fetchPage sends it, so filter
     * changes take effect only on the following page fetch.
     */
    val goodsRequest = RequestListGoods()

    val detailFailed = UnPeekLiveData<Boolean>()
    val goodsDetail = UnPeekLiveData<GoodsAndSku>()
    val collectResult = UnPeekLiveData<Boolean>()

    val secondClassify = UnPeekLiveData<List<GoodsClassify>>()

    //banner数据
    val banners = UnPeekLiveData<List<BannerBean>>()
    val bannerError = UnPeekLiveData<Boolean>()

    /**
     * Every argument is written, so passing null replaces an earlier value with null instead of
     * keeping it.
     */
    fun applySearchFilter(keyword: String?, goodsParentType: Int?, goodsType: Int?) {
        goodsRequest.keyword = keyword
        goodsRequest.goodsParentType = goodsParentType
        goodsRequest.goodsType = goodsType
    }

    fun applySortFilter(salesSort: Int?, priceSort: Int?, minValue: Int?, maxValue: Int?) {
        goodsRequest.salesSort = salesSort
        goodsRequest.priceSort = priceSort
        goodsRequest.minValue = minValue
        goodsRequest.maxValue = maxValue
    }


    /**
     * Copies the base class's pageIndex in before serializing, so the body carries both the
     * requested page and the last stored filters.
     */
    override suspend fun fetchPage(): ApiResponse<PagerResponse<Goods>> {
        goodsRequest.pageIndex = pageIndex
        val client = NetWork.restClient("app/goods/list", GsonUtil.toJson(goodsRequest))
        val json = client.service.postRaw(client.mUrl, client.jsonBody)
        return GsonUtil.fromJson<ApiResponse<PagerResponse<Goods>>>(json, GoodsPageResponseType().type)
    }

    fun setFirstLoad(firstLoad: Boolean) {

    }
    /**
     * Requests only what is still null, so a repeat call after both lists arrived sends nothing.
     */
    fun loadInitialData() {
        if (firstClassify.value == null) {
            listFirst()
        }
        if (banners.value == null) {
            getBanner()
        }
    }
    fun listSecondClassify(parentId: String){
        // Serialized to a body of the form {"parentId": ...}.
        val params = HashMap<String, Any>()
        params["parentId"] = parentId
        requestNet({
            val client = NetWork.restClient("app/goodsType/level/seconds", GsonUtil.toJson(params))
            val json = client.service.postRaw(client.mUrl, client.jsonBody)
            GsonUtil.fromJson<ApiResponse<List<GoodsClassify>>>(json, SecondClassifyResponseType().type)
        },secondClassify)
    }
    fun listFirst() {
        requestNet({
            val client = NetWork.restClient("app/goodsType/level/frist", null)
            val json = client.service.get(client.mUrl, client.mParams)
            GsonUtil.fromJson<ApiResponse<List<GoodsClassify>>>(json, FirstClassifyResponseType().type)
        },firstClassify,false)
    }

    fun getGoodsDetails(goodsId: String) {
        viewModelScope.launch {
            loadingChange.showDialog.postValue("")
            // The detail and SKU requests run concurrently, and runCatching keeps a failure inside
            // the returned Result, so neither await below throws.
            val detail = async {
                runCatching {
                    val client = NetWork.restClient(MessageFormat.format("app/goods/detail/{0}", "$goodsId"), null)
                    val json = client.service.get(client.mUrl, client.mParams)
                    GsonUtil.fromJson<ApiResponse<Goods>>(json, DetailResponseType().type)
                }
            }
            val sku = async {
                runCatching {
                    val client = NetWork.restClient(MessageFormat.format("app/GoodsSku/skus/{0}", "$goodsId"), null)
                    val json = client.service.get(client.mUrl, client.mParams)
                    GsonUtil.fromJson<ApiResponse<GoodsSku>>(json, SkuResponseType().type)
                }
            }
            // Both are awaited before the dialog is dismissed, so it stays up until the slower
            // request ends.
            val goodsResult = detail.await()
            val skuResult = sku.await()
            loadingChange.dismissDialog.postValue(false)
            // The response data can still be null here; it is passed into GoodsAndSku unchecked.
            if (goodsResult.isSuccess && skuResult.isSuccess) {
                val goodsAndSku = GoodsAndSku()
                goodsAndSku.goods = goodsResult.getOrNull()?.data
                goodsAndSku.sku = skuResult.getOrNull()?.data
                goodsDetail.value = goodsAndSku
            } else {
                loadingChange.dismissDialog.postValue(false)
                // The detail error is preferred, and the SKU error is used only when the detail
                // request succeeded.
                ToastUtils.showShort(ExceptionHandle.handleException(goodsResult.exceptionOrNull() ?: skuResult.exceptionOrNull()).errorMsg)
                detailFailed.value = false
            }
        }
    }


    fun goodsCollect(goodsId: String, isCollectTheGoods: Boolean) {
        val params = HashMap<String, Any>()
        params["goodsId"] = goodsId
        params["isCollect"] = isCollectTheGoods
        // A separate analytics event is sent for collecting and for uncollecting, before the
        // request goes out.
        if (isCollectTheGoods) {
            MobclickAgent.onEvent(MphApplcation.instance, "10036")
        } else {
            MobclickAgent.onEvent(MphApplcation.instance, "10037")
        }
        requestNet({
            val client = NetWork.restClient("app/collection/collect", GsonUtil.toJson(params))
            val json = client.service.postRaw(client.mUrl, client.jsonBody)
            GsonUtil.fromJson<ApiResponse<Boolean>>(json, CollectResponseType().type)
        },collectResult,false)
    }

    /**
     * Subclassing TypeToken keeps the full generic type for Gson, which a plain class reference
     * would lose to erasure.
     */
    class GoodsPageResponseType : TypeToken<ApiResponse<PagerResponse<Goods>>>()

    class DetailResponseType : TypeToken<ApiResponse<Goods>>()

    class SkuResponseType : TypeToken<ApiResponse<GoodsSku>>()

    class CollectResponseType : TypeToken<ApiResponse<Boolean>>()

    class FirstClassifyResponseType : TypeToken<ApiResponse<List<GoodsClassify>>>()

    class SecondClassifyResponseType : TypeToken<ApiResponse<List<GoodsClassify>>>()
    fun getBanner() {
        requestNet({
            // MessageFormat puts "1" into the {0} slot of the banner path.
            val client = NetWork.restClient(MessageFormat.format("app/imgCarousel/All/{0}", "1"), null)
            val json = client.service.get(client.mUrl, client.mParams)
            GsonUtil.fromJson<ApiResponse<List<BannerBean>>>(json, BannerResponseType().type)
        },banners,false,false,bannerError)
    }

    class BannerResponseType : TypeToken<ApiResponse<List<BannerBean>>>()
}
