package com.landarix.hnxy.util.pay

import android.app.Activity
import com.landarix.hnxy.ui.base.viewmodel.AppViewModel
import com.landarix.hnxy.util.wechat.WeChatApiHolder
import com.tencent.mm.opensdk.modelbase.BaseReq
import me.hgj.jetpackmvvm.base.BaseApp

/** Pays an order through a WeChat channel with the parameters pay/orderpay answered. */
abstract class Payment {
    protected lateinit var activity: Activity
    protected var payType = 0

    fun generateParams(activity: Activity, payType: Int) {
        this.activity = activity
        this.payType = payType
    }

    /** The channel's request built from [params]. */
    protected abstract fun request(params: String): BaseReq

    /** The outcome arrives later from WeChat; a channel that cannot start reports false at once. */
    fun pay(params: String) {
        val api = WeChatApiHolder.api
        if (api == null || !api.isWXAppInstalled || !api.sendReq(request(params)))
            (activity.application as BaseApp).getAppViewModelProvider().get(AppViewModel::class.java)
                .channelPayResultLiveData.value = false
    }
}
