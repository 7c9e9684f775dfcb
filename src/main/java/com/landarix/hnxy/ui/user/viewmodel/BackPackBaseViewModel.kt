/*
 * Backpack screens use this base list view model to act on backpack goods: give, sell, cancel a
 * gift, or fetch a goods SKU. Each action builds its request and calls NetWork.restClient, using a
 * POST with a JSON body or, for the SKU, a GET. It parses the raw reply with Gson into an
 * ApiResponse of the matching type. It then passes that parse block to requestNet along with one
 * of the four UnPeekLiveData fields the screen observes.
 */
package com.landarix.hnxy.ui.user.viewmodel

import com.google.gson.reflect.TypeToken
import com.landarix.hnxy.data.model.GiveData
import com.landarix.hnxy.data.model.GoodsSku
import com.landarix.hnxy.ui.base.viewmodel.BaseRefreshListViewModel
import java.text.MessageFormat
import me.hgj.jetpackmvvm.callback.livedata.UnPeekLiveData
import me.hgj.jetpackmvvm.ext.requestNet
import me.hgj.jetpackmvvm.net.NetWork
import me.hgj.jetpackmvvm.net.data.ApiResponse
import me.hgj.jetpackmvvm.util.GsonUtil

/**
 * T is the list item type, passed straight through to BaseRefreshListViewModel.
 */
abstract class BackPackBaseViewModel<T>:BaseRefreshListViewModel<T>() {
    /**
     * Receives the Double payload parsed from the box/packsell reply.
     */
    val sellResult = UnPeekLiveData<Double>()
    val giveResult = UnPeekLiveData<GiveData>()
    val cancelGiveResult = UnPeekLiveData<String>()
    val goodsSkuResult = UnPeekLiveData<GoodsSku>()
    //赠送背包物品
    fun giveGoods(packType:Int,goodsId:String,giveNum:Int){
        // The map keys become the JSON field names of the request body, so they must match what
        // the server expects.
        val body = HashMap<String, Any>()
        body["packType"] = packType
        body["goodsId"] = goodsId
        body["giveNum"] = giveNum
        requestNet({
            val client = NetWork.restClient("mine/give", GsonUtil.toJson(body))
            val json: String = client.service.postRaw(client.mUrl, client.jsonBody)
            // The anonymous TypeToken subclass keeps the full generic type at runtime, so Gson can
            // parse the nested data as GiveData instead of a raw map.
            GsonUtil.fromJson(json, object : TypeToken<ApiResponse<GiveData>>() {}.type)
        },giveResult)
    }
    //出售背包物品
    fun sellGoods(packType:Int,goodsId:String,sellNum:Int){
        val body = HashMap<String, Any>()
        body["packType"] = packType
        body["goodsId"] = goodsId
        body["sellNum"] = sellNum
        requestNet({
            val client = NetWork.restClient("box/packsell", GsonUtil.toJson(body))
            val json: String = client.service.postRaw(client.mUrl, client.jsonBody)
            GsonUtil.fromJson(json, object : TypeToken<ApiResponse<Double>>() {}.type)
        },sellResult)
    }
    //取消赠送
    fun cancelGive(packType:Int,goodsId:String,giveNum: Int,giveExpireTime:String?){
        // The value type is Any? because giveExpireTime may be null.
        val body = HashMap<String, Any?>()
        body["packType"] = packType
        body["goodsId"] = goodsId
        body["giveNum"] = giveNum
        body["giveExpireTime"] = giveExpireTime
        requestNet({
            val client = NetWork.restClient("mine/cancelgive", GsonUtil.toJson(body))
            val json: String = client.service.postRaw(client.mUrl, client.jsonBody)
            GsonUtil.fromJson(json, object : TypeToken<ApiResponse<String>>() {}.type)
        },cancelGiveResult)
    }
    //获取商品详情信息
    fun loadGoodsSku(goodsId: String){
        requestNet({
            // The goods id goes into the path through MessageFormat.
            val client = NetWork.restClient(MessageFormat.format("app/GoodsSku/skus/{0}", goodsId), null)
            val json: String = client.service.get(client.mUrl, client.mParams)
            GsonUtil.fromJson(json, object : TypeToken<ApiResponse<GoodsSku>>() {}.type)
        },goodsSkuResult,false)
    }

}
