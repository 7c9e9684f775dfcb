package com.landarix.hnxy.app

import com.blankj.utilcode.util.Utils
import com.landarix.hnxy.R
import com.landarix.hnxy.ui.base.viewmodel.AppViewModel
import com.landarix.hnxy.util.tencent.push.PushManagerHolder
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.android.tpush.XGIOperateCallback
import com.tencent.android.tpush.XGPushManager
import com.tencent.mmkv.MMKV
import me.hgj.jetpackmvvm.app.ConfigKey
import me.hgj.jetpackmvvm.app.ProjectInit
import me.hgj.jetpackmvvm.base.BaseApp
import okhttp3.Interceptor
import okhttp3.Response

open class MphApplcation : BaseApp() {

    companion object {
        lateinit var instance: MphApplcation
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        MMKV.initialize(this)
        Utils.init(this)
        // The app's one AppViewModel, made here on the main thread before any request's TokenInterceptor asks for it
        getAppViewModelProvider().get(AppViewModel::class.java)
        // The server's address: system property api.host, else the api_host string.
        ProjectInit.init(this)
            .withApiHost(System.getProperty("api.host") ?: getString(R.string.api_host))
            .withInterceptor(TokenInterceptor())
            .configure()
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> ClassicsHeader(context) }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }
        XGPushManager.registerPush(this, object : XGIOperateCallback {
            override fun onSuccess(data: Any?, flag: Int) {
                PushManagerHolder.instance = data
            }

            override fun onFail(data: Any?, errCode: Int, msg: String?) {}
        })
    }

    /**
     * 401 logs the user out (AppViewModel watches errorCodeLiveData).
     */
    override fun onErrorCode(code: Int) {
        getAppViewModelProvider().get(AppViewModel::class.java).errorCodeLiveData.postValue(code)
    }
}

/**
 * Sends the login token that the app holds (else the saved one, MMKV key_userToken) with every request; an HTTP 401 is reported to the app.
 */
class TokenInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = MphApplcation.instance.getAppViewModelProvider().get(AppViewModel::class.java).tokenLiveData.value
            ?: MMKV.defaultMMKV().decodeString("key_userToken")
        val request = chain.request().newBuilder()
        if (!token.isNullOrEmpty()) request.header(ConfigKey.TOKEN_NAME, token)
        val response = chain.proceed(request.build())
        if (response.code == 401) MphApplcation.instance.onErrorCode(401)
        return response
    }
}
