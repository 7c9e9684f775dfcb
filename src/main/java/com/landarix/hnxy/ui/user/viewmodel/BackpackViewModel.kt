/*
 * Sends backpack requests to the server and hands the results to the UI: pages of items for a
 * refreshable list, plus selling, giving, cancelling a gift and loading an item's SKUs. Each
 * action builds a request through NetWork.restClient, parses the raw reply with Gson against a
 * TypeToken subclass, and passes it with its own UnPeekLiveData to requestNet; the UI reads each
 * result through a getter. List pages come from fetchPage, which reads the current filter fields
 * each time it runs.
 */
package com.landarix.hnxy.ui.user.viewmodel

import com.google.gson.reflect.TypeToken
import com.landarix.hnxy.data.base.PagerResponse
import com.landarix.hnxy.data.model.GiveData
import com.landarix.hnxy.data.model.GoodsSku
import com.landarix.hnxy.data.model.MyPack
import com.landarix.hnxy.data.model.PackInfo
import com.landarix.hnxy.ui.base.viewmodel.BaseRefreshListViewModel
import me.hgj.jetpackmvvm.callback.livedata.UnPeekLiveData
import me.hgj.jetpackmvvm.ext.requestNet
import me.hgj.jetpackmvvm.net.NetWork
import me.hgj.jetpackmvvm.net.data.ApiResponse
import me.hgj.jetpackmvvm.util.GsonUtil
import java.text.MessageFormat

/**
 * 背包
 */
class BackpackViewModel : BaseRefreshListViewModel<PackInfo>() {

    /**
     * Kept private so that only this class writes the results; observers reach them through the
     * getters below.
     */
    private val saleResult = UnPeekLiveData<Double>()
    private val giveResult = UnPeekLiveData<GiveData>()
    private val cancelGiveResult = UnPeekLiveData<String>()
    private val goodsSku = UnPeekLiveData<GoodsSku>()

    /**
     * Read by fetchPage on every page load; the sell, give and cancel methods take their own
     * packType argument instead of this one.
     */
    var packType = 2

    /**
     * Null is passed through to MyPack unchanged.
     */
    var categoryId: Int? = null

    /**
     * Only stores the filter and makes no request, so the list shows the new filter only after the
     * next page fetch.
     */
    fun setFilter(packType: Int, categoryId: Int?) {
        this.packType = packType
        this.categoryId = categoryId
    }

    /**
     * Posts packType, goodsId and sellNum as one JSON object, and the reply is parsed as a Double
     * result.
     */
    fun sellGoods(packType: Int, goodsId: String, sellNum: Int) {
        val requestDate = hashMapOf<String, Any>()
        requestDate["packType"] = packType
        requestDate["goodsId"] = goodsId
        requestDate["sellNum"] = sellNum
        requestNet({
            val client = NetWork.restClient("box/packsell", GsonUtil.toJson(requestDate))
            val json = client.service.postRaw(client.mUrl, client.jsonBody)
            // A named TypeToken subclass keeps the full generic type at runtime despite erasure,
            // so Gson can build the nested ApiResponse payload.
            GsonUtil.fromJson(json, SaleResponseType().type)
        }, saleResult)
    }

    fun getCancelGiveResult(): UnPeekLiveData<String> = cancelGiveResult

    fun getGiveResult(): UnPeekLiveData<GiveData> = giveResult

    fun getGoodsSku(): UnPeekLiveData<GoodsSku> = goodsSku

    fun getSaleResult(): UnPeekLiveData<Double> = saleResult

    fun giveGoods(packType: Int, goodsId: String, giveNum: Int) {
        val requestDate = hashMapOf<String, Any>()
        requestDate["packType"] = packType
        requestDate["goodsId"] = goodsId
        requestDate["giveNum"] = giveNum
        requestNet({
            val client = NetWork.restClient("mine/give", GsonUtil.toJson(requestDate))
            val json = client.service.postRaw(client.mUrl, client.jsonBody)
            GsonUtil.fromJson(json, GiveDataResponseType().type)
        }, giveResult)
    }

    /**
     * Sends the same fields as giveGoods plus giveExpireTime, posted to the cancel endpoint.
     */
    fun cancelGive(packType: Int, goodsId: String, giveNum: Int, giveExpireTime: String) {
        val requestDate = hashMapOf<String, Any>()
        requestDate["packType"] = packType
        requestDate["goodsId"] = goodsId
        requestDate["giveNum"] = giveNum
        requestDate["giveExpireTime"] = giveExpireTime
        requestNet({
            val client = NetWork.restClient("mine/cancelgive", GsonUtil.toJson(requestDate))
            val json = client.service.postRaw(client.mUrl, client.jsonBody)
            GsonUtil.fromJson(json, CancelGiveResponseType().type)
        }, cancelGiveResult)
    }

    /**
     * pageIndex is inherited from the base class, while categoryId and packType are read at the
     * moment of the call.
     */
    override suspend fun fetchPage(): ApiResponse<PagerResponse<PackInfo>> {
        val myPac = MyPack(
            categoryId,
            packType, pageIndex = pageIndex)
        val client = NetWork.restClient("mine/packs", GsonUtil.toJson(myPac))
        val json = client.service.postRaw(client.mUrl, client.jsonBody)
        return GsonUtil.fromJson(json, PackInfoPageType().type)
    }

    class PackInfoPageType : TypeToken<ApiResponse<PagerResponse<PackInfo>>>()

    fun fetchGoodsSku(goodsId: String) {
        requestNet({
            // goodsId is a String, so MessageFormat inserts it unchanged rather than applying
            // locale digit grouping as it would to a number.
            val client = NetWork.restClient(
                MessageFormat.format("app/GoodsSku/skus/{0}", goodsId),
                null
            )
            // Unlike the other calls, this is a GET that uses the URL and params held by the
            // client, with no JSON body.
            val json = client.service.get(client.mUrl, client.mParams)
            GsonUtil.fromJson(json, GoodsSkuResponseType().type)
        }, goodsSku, false)
    }

    class GoodsSkuResponseType : TypeToken<ApiResponse<GoodsSku>>()

    class CancelGiveResponseType : TypeToken<ApiResponse<String>>()

    class GiveDataResponseType : TypeToken<ApiResponse<GiveData>>()

    class SaleResponseType : TypeToken<ApiResponse<Double>>()
}
