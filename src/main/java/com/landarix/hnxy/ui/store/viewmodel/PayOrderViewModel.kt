/*
 * Payment-screen view model that loads payment types, submits an order payment, fetches payment
 * parameters and runs a countdown. Each request puts its fields in a map, posts it as JSON through
 * NetWork.restClient, and parses the reply into an ApiResponse of the target type. requestNet then
 * runs that block and publishes the result to the matching UnPeekLiveData. The countdown is
 * separate and publishes to countDownLiveData.
 */
package com.landarix.hnxy.ui.store.viewmodel

import android.os.CountDownTimer
import com.google.gson.reflect.TypeToken
import com.landarix.hnxy.data.model.PayResult
import com.landarix.hnxy.data.model.PayType
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.callback.livedata.UnPeekLiveData
import me.hgj.jetpackmvvm.ext.requestNet
import me.hgj.jetpackmvvm.net.NetWork
import me.hgj.jetpackmvvm.net.data.ApiResponse
import me.hgj.jetpackmvvm.util.GsonUtil

class PayOrderViewModel : BaseViewModel() {
    val payTypesLiveData = UnPeekLiveData<List<PayType>>()
    val orderPayLiveData = UnPeekLiveData<String>()
    val payResultLiveData = UnPeekLiveData<PayResult>()
    val countDownLiveData = UnPeekLiveData<Long>()

    private var countDownTimer: CountDownTimer? = null

    /**
     * The timer reference is kept after cancelling; startCountDown replaces it.
     */
    fun cancelCountDown() {
        countDownTimer?.cancel()
    }

    /**
     * duration is in seconds. For example, 60 gives a 60000 ms timer ticking each 1000 ms, and
     * observers receive milliseconds left, not seconds. Any running timer is cancelled first so
     * two timers never write to the same LiveData.
     */
    fun startCountDown(duration: Long) {
        countDownTimer?.cancel()
        countDownTimer = null
        countDownTimer = object : CountDownTimer(duration * 1000, 1000) {
            override fun onFinish() {
                // The last tick may report a value above zero, so 0 is posted here to mark the
                // end.
                countDownLiveData.value = 0
            }

            override fun onTick(millisUntilFinished: Long) {
                countDownLiveData.value = millisUntilFinished
            }
        }
        countDownTimer?.start()
    }

    fun listPayType(payAmount: Double) {
        val map = HashMap<String, Any>()
        // deviceType is sent with the same constant as in orderPay.
        map["deviceType"] = 2
        map["payAmount"] = payAmount
        requestNet(
            block = {
                val client = NetWork.restClient("pay/paytype", GsonUtil.toJson(map))
                val response = client.service.postRaw(client.mUrl, client.jsonBody)
                GsonUtil.fromJson(response, object : TypeToken<ApiResponse<List<PayType>>>() {}.type)
            }, liveData = payTypesLiveData
        )
    }

    fun orderPay(
        payTypeId: Int,
        payId: Int,
        orderType: Int,
        orderNo: String,
        paymentType: Int
    ) {
        val map = HashMap<String, Any>()
        // The payTypeId parameter is sent under the key "id".
        map["id"] = payTypeId
        map["payId"] = payId
        map["deviceType"] = 2
        map["orderType"] = orderType
        map["orderNo"] = orderNo
        map["paymentType"] = paymentType
        requestNet(
            block = {
                val client = NetWork.restClient("pay/orderpay", GsonUtil.toJson(map))
                val response = client.service.postRaw(client.mUrl, client.jsonBody)
                GsonUtil.fromJson(response, object : TypeToken<ApiResponse<String>>() {}.type)
            }, liveData = orderPayLiveData
        )
    }

    fun getPayParam(orderType: Int, orderNo: String) {
        val map = HashMap<String, Any>()
        map["orderType"] = orderType
        map["orderNo"] = orderNo
        requestNet(
            block = {
                val client = NetWork.restClient("pay/payparam", GsonUtil.toJson(map))
                val response = client.service.postRaw(client.mUrl, client.jsonBody)
                val type = object : TypeToken<ApiResponse<PayResult>>() {}.type
                GsonUtil.fromJson(response, type)
            }, liveData = payResultLiveData
        )
    }
}
