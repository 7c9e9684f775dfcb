/*
 * Drives the user-account network calls for the UI: fetching the profile, binding or rebinding a
 * Wx account from a code, and a two-step login. Each call builds a client with NetWork.restClient,
 * sends the request and parses the JSON reply into an ApiResponse through a Gson TypeToken.
 * Results reach observers through two UnPeekLiveData fields held here, and through the
 * userInfoLiveData and tokenLiveData of the app-wide AppViewModel, which can only be reached when
 * the Application extends BaseApp. loginNew must store the token before it asks for the user info,
 * so its two requests run in order inside one coroutine.
 */
package com.landarix.hnxy.ui.user.viewmodel

import com.google.gson.reflect.TypeToken
import com.tencent.android.tpush.XGPushManager
import com.landarix.hnxy.app.MphApplcation
import com.landarix.hnxy.data.model.UserInfo
import com.landarix.hnxy.data.model.WxInfo
import com.landarix.hnxy.ui.base.viewmodel.AppViewModel
import com.landarix.hnxy.ui.base.viewmodel.CommonViewModel
import com.landarix.hnxy.util.tencent.push.PushManagerHolder
import com.landarix.hnxy.util.tencent.push.AccountUpsertCallback
import com.landarix.hnxy.module.user.UserInfoCache
import com.blankj.utilcode.util.ToastUtils
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import me.hgj.jetpackmvvm.base.BaseApp
import me.hgj.jetpackmvvm.base.Ktx
import me.hgj.jetpackmvvm.callback.livedata.UnPeekLiveData
import me.hgj.jetpackmvvm.ext.requestNet
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.net.NetWork
import me.hgj.jetpackmvvm.net.data.ApiResponse
import me.hgj.jetpackmvvm.util.GsonUtil
import java.util.HashMap

class UserViewModel : CommonViewModel() {

    private val loginStateLiveData = UnPeekLiveData<Int>()
    /**
     * Shared by bindWx and changeWx, so an observer cannot tell which of the two produced a value.
     */
    private val wxInfoLiveData = UnPeekLiveData<WxInfo>()

    fun getWxInfoLiveData(): UnPeekLiveData<WxInfo> {
        return wxInfoLiveData
    }

    fun getLoginStateLiveData(): UnPeekLiveData<Int> {
        return loginStateLiveData
    }

    /**
     * Loads the profile with a GET and, on success, stores it in the app-wide userInfoLiveData; on
     * error it only shows the errorMsg as a toast and publishes nothing.
     */
    fun getUserInfo() {
        request({
            // No query params are sent.
            val client = NetWork.restClient("mine/userinfo", null)
            GsonUtil.fromJson<ApiResponse<UserInfo>>(
                client.service.get(client.mUrl, client.mParams), object : TypeToken<ApiResponse<UserInfo>>() {}.type
            )
        }, {
            // Throws if the Application is not a BaseApp, because the shared AppViewModel is
            // resolved through that class's provider.
            val app = Ktx.app as? BaseApp
                ?: throw NullPointerException("你的Application没有继承框架自带的BaseApp类，暂时无法使用getAppViewModel该方法")
            app.getAppViewModelProvider().get(AppViewModel::class.java).userInfoLiveData.value = it
        }, { ToastUtils.showShort(it.errorMsg) }, false)
    }

    /**
     * The code is serialized into a JSON body such as {"code":"abc"} and sent with postRaw;
     * requestNet delivers the parsed result to wxInfoLiveData.
     */
    fun bindWx(code: String) {
        val wxMap: HashMap<String, String> = HashMap()
        wxMap["code"] = code
        requestNet({
            val json = GsonUtil.toJson(wxMap)
            val client = NetWork.restClient("mine/bindweixin", json)
            GsonUtil.fromJson<ApiResponse<WxInfo>>(
                client.service.postRaw(client.mUrl, client.jsonBody), object : TypeToken<ApiResponse<WxInfo>>() {}.type
            )
        }, wxInfoLiveData)
    }

    /**
     * Follows the same flow as bindWx, but posts to the mine/changbindwx endpoint and reuses
     * wxInfoLiveData.
     */
    fun changeWx(code: String) {
        val wxMap: HashMap<String, String> = HashMap()
        wxMap["code"] = code
        requestNet({
            val json = GsonUtil.toJson(wxMap)
            val client = NetWork.restClient("mine/changbindwx", json)
            GsonUtil.fromJson<ApiResponse<WxInfo>>(
                client.service.postRaw(client.mUrl, client.jsonBody), object : TypeToken<ApiResponse<WxInfo>>() {}.type
            )
        }, wxInfoLiveData)
    }

    /**
     * 新登录：先调用登录接口，成功后再获取用户信息
     * loginStateLiveData：1登录成功，-1请求异常，其余为接口返回的错误码
     */
    fun loginNew(loginType:Int,tel:String?=null,code:String?=null,
                 thirdData:String?=null,thirdOtherData:String?=null,password:String?=null,dialogMsg:String="登录中,请稍候") {
        // Both requests run in this one coroutine so the token is stored before the user info
        // request goes out; any exception, including a failed BaseApp cast, ends in onFailure.
        viewModelScope.launch {
            runCatching {
                // The dialog is shown first, and every exit path below posts dismissDialog.
                loadingChange.showDialog.postValue(dialogMsg)
                // All six keys are always put, even when an argument is null, so every loginType
                // sends the same body shape.
                val hashMap = hashMapOf<String,Any?>()
                hashMap["loginType"] = loginType
                hashMap["tel"] = tel
                hashMap["code"] = code
                hashMap["thirdData"] = thirdData
                hashMap["thirdOtherData"] = thirdOtherData
                hashMap["password"] = password
                val json = GsonUtil.toJson(hashMap)
                val loginClient = NetWork.restClient("mine/new/login", json)
                val responseMsgJson = loginClient.service.postRaw(loginClient.mUrl, loginClient.jsonBody)
                val responseMsg = GsonUtil.fromJson<ApiResponse<String?>>(
                    responseMsgJson,object : TypeToken<ApiResponse<String?>>(){}.type)
               // A failed login reports the server's own responseCode; for example, a code of 1001
               // makes loginStateLiveData 1001, which is distinct from 1 and -1 unless the server
               // itself returns one of those values.
               if(!responseMsg.isSucces){
                   ToastUtils.showShort(responseMsg.responseMsg)
                   loadingChange.dismissDialog.postValue(false)
                   loginStateLiveData.value = responseMsg.responseCode
                   return@launch
               }
                val loginApp = Ktx.app as? BaseApp
                    ?: throw NullPointerException("你的Application没有继承框架自带的BaseApp类，暂时无法使用getAppViewModel该方法")
                // The login data is published before the user info request is made. If that
                // request then fails, tokenLiveData already holds the new value.
                loginApp.getAppViewModelProvider().get(AppViewModel::class.java).tokenLiveData.value = responseMsg.data
                val userInfoClient = NetWork.restClient("mine/userinfo", null)
                val userInfoJson = userInfoClient.service.get(userInfoClient.mUrl, userInfoClient.mParams)
                val userInfo = GsonUtil.fromJson<ApiResponse<UserInfo?>>(
                    userInfoJson,object : TypeToken<ApiResponse<UserInfo?>>(){}.type)
                // Applies the same rule as the login step, so a failure here still leaves the new
                // token in place.
                if(!userInfo.isSucces){
                    ToastUtils.showShort(userInfo.responseMsg)
                    loadingChange.dismissDialog.postValue(false)
                    loginStateLiveData.value = userInfo.responseCode
                    return@launch
                }
                val userInfoApp = Ktx.app as? BaseApp
                    ?: throw NullPointerException("你的Application没有继承框架自带的BaseApp类，暂时无法使用getAppViewModel该方法")
                userInfoApp.getAppViewModelProvider().get(AppViewModel::class.java).userInfoLiveData.value = userInfo.data
                // userInfo.data may be null here, and it is passed on as is.
                UserInfoCache.update(userInfo.data)
                //这里登录成功设置信鸽账号
                userInfo.data?.userId?.let {
                    try {
                        if (PushManagerHolder.instance != null) {
                            val accounts = ArrayList<XGPushManager.AccountInfo>()
                            accounts.add(XGPushManager.AccountInfo(XGPushManager.AccountType.CUSTOM.value, it))
                            XGPushManager.upsertAccounts(MphApplcation.instance, accounts, AccountUpsertCallback())
                        }
                    } catch (e: Exception) {
                    }
                }
                loadingChange.dismissDialog.postValue(false)
                // Set only after every step above has succeeded.
                loginStateLiveData.value = 1
            }.onFailure {
                // Handles thrown errors, such as network or parse failures; the toast shows the
                // exception message, which may be null.
                loadingChange.dismissDialog.postValue(false)
                ToastUtils.showShort(it.message)
                loginStateLiveData.value = -1
            }
        }
    }
}
