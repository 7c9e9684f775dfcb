/*
 * Drives the store's order-confirmation screen with a ViewModel. It loads SKU settlement data,
 * optionally after fetching a recommended default coupon. It works out the pay amount, submits
 * mall or virtual orders, and fetches freight. Each request serializes an ArrayMap or HashMap to
 * JSON through NetWork.restClient, then calls postRaw or get and parses the text into ApiResponse
 * with a TypeToken. Results land in the UnPeekLiveData fields the UI observes. Most calls go
 * through requestNet, but submitMallSku2 chains two requests inside viewModelScope and manages the
 * loading dialog itself.
 */
package com.landarix.hnxy.ui.store.viewmodel

import android.util.ArrayMap
import androidx.lifecycle.viewModelScope
import com.google.gson.reflect.TypeToken
import com.landarix.hnxy.data.model.Coupon
import com.landarix.hnxy.data.model.OrderSubmit
import com.landarix.hnxy.data.model.SkuSumit
import com.blankj.utilcode.util.ToastUtils
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.MessageFormat
import kotlinx.coroutines.launch
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.callback.livedata.UnPeekLiveData
import me.hgj.jetpackmvvm.ext.requestNet
import me.hgj.jetpackmvvm.net.NetWork
import me.hgj.jetpackmvvm.net.data.ApiResponse
import me.hgj.jetpackmvvm.util.GsonUtil

class SubmitOrderViewModel : BaseViewModel() {
    /**
     * Written only by submitMallSku2, and only when the coupon recommendation succeeds, so a
     * failed lookup leaves any earlier value in place.
     */
    val couponLiveData  = UnPeekLiveData<Coupon>()

    /**
     * Receives the freight amount parsed by getFeight.
     */
    val priceLiveData=UnPeekLiveData<Double>()
    val skuLiveData = UnPeekLiveData<SkuSumit>()
    val orderLiveData = UnPeekLiveData<OrderSubmit>()
    /**
     * Posts the same five fields as the second request in submitMallSku2, but skips the coupon
     * lookup and leaves response handling to requestNet.
     */
    fun submitMallSku(goodsId: String, skuId: String, goodsNum: Int, sourceType: Int,submitType:Int) {
        val map = HashMap<String,Any>()
        map.put("goodsId",goodsId)
        map.put("skuId",skuId)
        map.put("goodsNum",goodsNum)
        map.put("sourceType",sourceType)
        map.put("submitType",submitType)
        requestNet({
            val client = NetWork.restClient("app/goodsSku/goodsSku", GsonUtil.toJson(map))
            val json = client.service.postRaw(client.mUrl, client.jsonBody)
            GsonUtil.fromJson<ApiResponse<SkuSumit>>(json, object : TypeToken<ApiResponse<SkuSumit>>() {}.type)
        }, skuLiveData)
    }
    fun submitMallSku2(goodsId: String, skuId: String, goodsNum: Int, sourceType: Int,submitType:Int) {
        viewModelScope.launch {
            loadingChange.showDialog.postValue("数据加载中")
            // Any exception from either request or from parsing jumps to onFailure, which must
            // also dismiss the dialog, or it would stay open. A thrown error in the coupon call
            // also skips the SKU request.
            runCatching {
                // A default coupon is only recommended when neither type is 1
                if (submitType!=1&&sourceType!=1){
                    val map = ArrayMap<String,Any>()
                    map.put("type",2)
                    map.put("goodsId",goodsId)
                    map.put("goodsNum",goodsNum)
                    val client = NetWork.restClient("app/discount/recommendDefault", GsonUtil.toJson(map))
                    val json = client.service.postRaw(client.mUrl, client.jsonBody)
                    val result=GsonUtil.fromJson<ApiResponse<Coupon>>(json, object : TypeToken<ApiResponse<Coupon>>() {}.type)
                    // A non-success coupon response is ignored silently, and the SKU request still
                    // runs.
                    if (result.isSucces()){
                        // Setting value directly works because viewModelScope launches on the main
                        // dispatcher.
                        couponLiveData.value=result.data
                    }
                }
                val map2 = ArrayMap<String,Any>()
                map2.put("goodsId",goodsId)
                map2.put("skuId",skuId)
                map2.put("goodsNum",goodsNum)
                map2.put("sourceType",sourceType)
                map2.put("submitType",submitType)
                val client2 = NetWork.restClient("app/goodsSku/goodsSku", GsonUtil.toJson(map2))
                val json2 = client2.service.postRaw(client2.mUrl, client2.jsonBody)
                val result2=GsonUtil.fromJson<ApiResponse<SkuSumit>>(json2, object : TypeToken<ApiResponse<SkuSumit>>() {}.type)
                if (result2.isSucces()){
                    skuLiveData.value=result2.data
                }else{
                    ToastUtils.showShort(result2.message)
                }
                loadingChange.dismissDialog.postValue(false)
            }.onFailure {
                loadingChange.dismissDialog.postValue(false)
                ToastUtils.showShort(it.message)
            }
        }
    }
    fun submitMallOrder(
        goodsId: String, goodsNum: Int, skuId: String, freight: Double,
        expressAddressId: Int, userRemarks: String, paytype: Int,
        zjprice: Double, couponid: String?, jifen: Double
    ) {
        // Stays 0 for any paytype other than 0, 1 or 2, so payAmount is sent as "0".
        var price = BigDecimal(0)
        when (paytype) {
            0 -> {
                // Builds the BigDecimal from the double sum, then rounds to 2 places with
                // HALF_EVEN. For example, zjprice 10.0, freight 5.0 and jifen 2.5 give "12.50",
                // and a sum like 0.30000000000000004 becomes "0.30".
                price = (BigDecimal(zjprice + freight - jifen)).setScale(2, RoundingMode.HALF_EVEN)
            }
            1,2 -> {
                // Uses zjprice's string form without scaling, so 10.0 is sent as "10.0" and
                // freight and jifen are ignored.
                price = BigDecimal(zjprice.toString())
            }
        }
        val map = HashMap<String,Any>()
        map.put("goodsId",goodsId)
        map.put("goodsNum",goodsNum)
        map.put("skuId",skuId)
        map.put("payAmount",price.toString())
        map.put("expressAddressId",expressAddressId)
        map.put("userRemarks",userRemarks)
        map.put("payType",paytype)
        // discountId is sent only for a non-null, non-empty couponid; otherwise the key is absent.
        if (!couponid.isNullOrEmpty()){
            map.put("discountId",couponid)
        }
        requestNet({
            val client = NetWork.restClient("app/order/mall", GsonUtil.toJson(map))
            val json = client.service.postRaw(client.mUrl, client.jsonBody)
            GsonUtil.fromJson<ApiResponse<OrderSubmit>>(json, object : TypeToken<ApiResponse<OrderSubmit>>() {}.type)
        }, orderLiveData)
    }

    fun submitVirtualOrder(
        goodsId: String, goodsNum: Int, skuId: String, price: Double,
        userRemarks: String, payType: Int,
        zjprice: Double, accountFormat: String, accountValue: String
    ) {
        // payType 0 adds price to zjprice, 1 or 2 send zjprice alone, and any other value leaves
        // 0.0.
        var totalPrice = 0.00
        when (payType) {
            0 -> {
                totalPrice = zjprice + price
            }
            1,2 -> {
                totalPrice = zjprice
            }
        }
        val map = HashMap<String,Any>()
        map.put("goodsId",goodsId)
        map.put("goodsNum",goodsNum)
        map.put("skuId",skuId)
        // Unlike the mall order, every branch is scaled to 2 places here, so 0.0 is sent as
        // "0.00".
        map.put("payAmount",(BigDecimal(totalPrice)).setScale(2, RoundingMode.HALF_EVEN).toString())
        map.put("userRemarks",userRemarks)
        map.put("payType",payType)
        map.put("accountFormat",accountFormat)
        map.put("accountValue",accountValue)
        requestNet({
            val client = NetWork.restClient("app/order/virtual", GsonUtil.toJson(map))
            val json = client.service.postRaw(client.mUrl, client.jsonBody)
            GsonUtil.fromJson<ApiResponse<OrderSubmit>>(json, object : TypeToken<ApiResponse<OrderSubmit>>() {}.type)
        }, orderLiveData)
    }

    fun getFeight(skuId: String, count: Int, expressAddressId: Int) {
        requestNet({
            // count and expressAddressId are turned into strings first because MessageFormat would
            // format numbers with locale grouping, turning 1234 into "1,234" in the path.
            val url = MessageFormat.format(
                "app/goodsSku/freight/{0}/{1}/{2}", skuId, count.toString(),
                expressAddressId.toString()
            )
            // There is no JSON body, because all values travel in the path of this GET request.
            val client = NetWork.restClient(url, null)
            val json = client.service.get(client.mUrl, client.mParams)
            GsonUtil.fromJson<ApiResponse<Double>>(json, object : TypeToken<ApiResponse<Double>>() {}.type)
        }, priceLiveData)
    }
}
