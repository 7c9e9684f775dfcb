/*
 * Holds view state shared by several screens: a verification-code request with a 60-second resend
 * countdown, and a banner fetch for a given type. Both requests go through requestNet, which is
 * handed the LiveData that receives the loading flag or the banner list, and getBanner also passes
 * bannerErrorLiveData for failures. The getters return the same LiveData instances as the public
 * fields.
 */
package com.landarix.hnxy.ui.base.viewmodel

import android.os.CountDownTimer
import com.google.gson.reflect.TypeToken
import com.landarix.hnxy.data.model.BannerBean
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.callback.livedata.UnPeekLiveData
import me.hgj.jetpackmvvm.ext.requestNet
import me.hgj.jetpackmvvm.net.NetWork
import me.hgj.jetpackmvvm.net.data.ApiResponse
import me.hgj.jetpackmvvm.util.GsonUtil
import java.text.MessageFormat
import kotlin.math.roundToInt

open class CommonViewModel:BaseViewModel() {
    val loadingLiveData:UnPeekLiveData<Boolean> = UnPeekLiveData<Boolean>()
    private val countdownLiveData=UnPeekLiveData<Int>()
    val bannerLiveData=UnPeekLiveData<List<BannerBean>>()
    val bannerErrorLiveData=UnPeekLiveData<Boolean>()
    private var countDownTimer: CountDownTimer?=null

    fun getLoadingState():UnPeekLiveData<Boolean>{
        return loadingLiveData
    }
    fun getCountdown():UnPeekLiveData<Int>{
        return countdownLiveData
    }
    fun getBanners():UnPeekLiveData<List<BannerBean>>{
        return bannerLiveData
    }

    private fun startCountdown(){
        // Cancelling the running timer first makes a repeat call restart the count at 60 instead
        // of leaving two timers writing to countdownLiveData.
        countDownTimer?.cancel()
        countDownTimer =null
        countDownTimer=object :CountDownTimer(60_000,1_000){
            override fun onFinish() {
                // Posting 0 here lets observers see the countdown end at exactly 0.
                countdownLiveData.value=0
            }
            // Rounding rather than truncating turns 59.4 into 59 and 59.6 into 60, so the value
            // counts down in whole seconds starting from 60.
            override fun onTick(millisUntilFinished: Long) {
                // The time left in ms. For example, 59_400 ms is passed to roundToInt as
                // 59.4.
                countdownLiveData.value=(millisUntilFinished.toDouble() / 1000).roundToInt()
            }
        }
        countDownTimer?.start()
    }
    fun getVerCode(tel:String?,sendCodeType: Int?){
        // The countdown starts before the request is sent, so it runs whether or not the code
        // request succeeds.
        startCountdown()
        val params:MutableMap<String?,Any?> = HashMap()
        params["tel"]=tel
        params["sendCodeType"]=sendCodeType
        requestNet(suspend {
            val client = NetWork.restClient("mine/sendphonecode", GsonUtil.toJson(params))
            GsonUtil.fromJson(
                client.service.postRaw(client.mUrl, client.jsonBody),
                object :TypeToken<ApiResponse<Boolean>>(){}.type
            )
        }, loadingLiveData)
    }

    fun getBanner(type:Int){
        requestNet({
            // type is made a String first because MessageFormat would format a number with
            // grouping, for example 1000 as "1,000" in an English locale, which would change the
            // path.
            val client = NetWork.restClient(MessageFormat.format("app/imgCarousel/All/{0}", type.toString()), null)
            GsonUtil.fromJson(
                client.service.get(client.mUrl, client.mParams),
                object :TypeToken<ApiResponse<List<BannerBean>>>(){}.type
            )
        }, bannerLiveData, false, errorLiveData = bannerErrorLiveData)
    }
}
