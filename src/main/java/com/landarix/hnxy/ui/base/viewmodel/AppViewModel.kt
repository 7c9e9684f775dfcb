/*
 * A process-wide view model that holds the login session (token and user info) in LiveData and
 * keeps it in sync with MMKV storage. At construction it restores both values from storage, then
 * sets up observers that write every later non-null value back. A 401 posted to errorCodeLiveData
 * tears the session down: it clears stored data, logs out of the customer-service and push
 * accounts, and opens LoginActivity. The remaining methods call REST endpoints through `request`,
 * parse the JSON into ApiResponse, and on success either launch a dialog activity or cache area
 * data.
 */
package com.landarix.hnxy.ui.base.viewmodel

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.qiyukf.unicorn.api.Unicorn
import com.tencent.android.tpush.XGPushManager
import com.tencent.mmkv.MMKV
import com.landarix.hnxy.app.MphApplcation
import com.landarix.hnxy.data.model.Area
import com.landarix.hnxy.data.model.BoxNum
import com.landarix.hnxy.data.model.SystemAcitity
import com.landarix.hnxy.data.model.UserInfo
import com.landarix.hnxy.ui.common.activity.SystemActivityDialog
import com.landarix.hnxy.ui.common.activity.SystemActivityWarnDialog
import com.landarix.hnxy.ui.user.activity.LoginActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.landarix.hnxy.util.tencent.push.PushManagerHolder
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.callback.livedata.UnPeekLiveData
import me.hgj.jetpackmvvm.ext.lifecycle.KtxActivityManger
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.ext.util.toCache
import me.hgj.jetpackmvvm.ext.util.toJson
import me.hgj.jetpackmvvm.net.NetWork
import me.hgj.jetpackmvvm.net.data.ApiResponse
import me.hgj.jetpackmvvm.util.GsonUtil
import java.text.MessageFormat

/**
 * @describe App全局的ViewModel
 */
class AppViewModel : BaseViewModel() {

    val userInfoLiveData = MutableLiveData<UserInfo>()

    var loadingLiveData = MutableLiveData<Boolean>()

    /**
     * 请求的token
     */
    val tokenLiveData = MutableLiveData<String>()

    /**
     * 返回错误码
     */
    val errorCodeLiveData = MutableLiveData<Int>()

    /**
     * Toast信息
     */
    val toastLiveData = UnPeekLiveData<String>()


    /**
     * 盒子数量
     */
    val boxNumLiveData = MutableLiveData<BoxNum>()

    var logoutLiveData = UnPeekLiveData<Boolean>()

    /**
     * 微信授权码（登录、绑定）
     */
    val wxCodeLiveData = UnPeekLiveData<String>()

    /**
     * 用户信息（余额）有变化
     */
    val userInfoChanged = MutableLiveData<Boolean>()

    /**
     * 渠道支付结果：false 为未能支付
     */
    val channelPayResultLiveData = UnPeekLiveData<Boolean>()

    /**
     * postValue is used because construction may happen off the main thread. The observer
     * registered below still receives each restored value, whether it attaches before or after the
     * post lands, and writes the same value back to storage.
     */
    init {
        MMKV.defaultMMKV().decodeString("key_userToken")?.let {
            tokenLiveData.postValue(it)
        }
        MMKV.defaultMMKV().decodeString("key_userInfo")?.let {
            userInfoLiveData.postValue(GsonUtils.fromJson(it, UserInfo::class.java))
        }
        registerObservers()
    }

    fun registerObservers() {
        // observeForever must be called on the main thread, so registration is posted there. These
        // observers are never removed, so they stay attached for as long as this object lives.
        AndroidSchedulers.mainThread().scheduleDirect(Runnable {

            // The null values set by clearUserData are skipped here, so the storage removals that
            // follow them are not undone.
            userInfoLiveData.observeForever {
                it?.apply {
                    toJson().toCache("key_userInfo")
                }
            }
            tokenLiveData.observeForever {
                it?.toCache("key_userToken")
            }


            // Other error codes are ignored. The guard means that while LoginActivity is already
            // in the stack, further 401s (for example from parallel requests) do not clear data or
            // open another login screen.
            errorCodeLiveData.observeForever {
                if (it == 401) {
                    val currentActivity = KtxActivityManger.currentActivity
                    if (currentActivity != null && !ActivityUtils.isActivityExistsInStack(LoginActivity::class.java)) {
                        // userId is read before clearUserData, because clearing sets
                        // userInfoLiveData to null.
                        val userId = userInfoLiveData.value?.userId
                        clearUserData()
                        MMKV.defaultMMKV().remove("key_userInfo")
                        MMKV.defaultMMKV().remove("key_userToken")
                        //注册七鱼客服登出
                        Unicorn.logout()
                        //退出推送的登录
                        if (null != userId) {
                            // Any exception from clearing push accounts is swallowed, so the login
                            // screen still opens.
                            try {
                                PushManagerHolder.instance?.let {
                                    XGPushManager.clearAccounts(
                                        MphApplcation.instance
                                    )
                                }
                            } catch (e: Exception) {
                            }
                        }
                        currentActivity.startActivityForResult(
                            Intent(currentActivity, LoginActivity::class.java),
                            1000
                        )
                    }
                }
            }

        })

    }

    /**
     * This uses setValue, so it must run on the main thread. Each field is nulled only if it
     * currently holds a value, which avoids notifying observers when there is nothing to clear.
     */
    fun clearUserData() {
        userInfoLiveData.value?.let { userInfoLiveData.value = null }
        tokenLiveData.value?.let { tokenLiveData.value = null }
        MMKV.defaultMMKV().remove("key_userInfo")
        MMKV.defaultMMKV().remove("key_userToken")
    }


    /**
     * 退出登录：清除用户数据，退出客服和推送账号
     */
    fun logout() {
        // Unlike the 401 path, this does not open LoginActivity; navigation is left to the caller.
        // userId is captured first for the same reason as in the 401 handler.
        val userId = userInfoLiveData.value?.userId
        clearUserData()
        Unicorn.logout()
        if (userId != null && PushManagerHolder.instance != null) XGPushManager.clearAccounts(MphApplcation.instance)
    }

    override fun onCleared() {
        super.onCleared()
    }

    /**
     * Nothing is sent when no token is stored, and no callback runs in that case.
     */
    fun receiveSystemActivity(type: Int, isShowError: Boolean = true) {
        tokenLiveData.value?.let {
            request(
                {
                    // type is passed as a string because MessageFormat would format an Int with
                    // grouping: 1000 would become "1,000" instead of
                    // "system/activity/receive/1000".
                    val client = NetWork.restClient(
                        MessageFormat.format("system/activity/receive/{0}", "$type"),
                        null
                    )
                    val apiResponse = client.service.get(client.mUrl, client.mParams)
                    GsonUtil.fromJson<ApiResponse<SystemAcitity>>(
                        apiResponse,
                        object : TypeToken<ApiResponse<SystemAcitity>>() {}.type
                    )
                },
                {
                    val currentActivity = KtxActivityManger.currentActivity
                    if (currentActivity != null) {
                        val intent = Intent(currentActivity, SystemActivityDialog::class.java)
                        intent.putExtra("EXTRA_DATA", it)
                        currentActivity.startActivity(intent)
                    }
                },
                {
                    if (isShowError) {
                        ToastUtils.showShort(it.errorMsg)
                    }
                },
                isShowDialog = false
            )
        }
    }

    /**
     * Unlike receiveSystemActivity, this call does not require a token, and failures are silently
     * ignored.
     */
    fun getSystemActivityWarn(type: Int) {
        request(
            {
                val client = NetWork.restClient(
                    MessageFormat.format("system/activity/get/{0}", "$type"),
                    null
                )
                val apiResponse = client.service.get(client.mUrl, client.mParams)
                GsonUtil.fromJson<ApiResponse<SystemAcitity>>(
                    apiResponse,
                    object : TypeToken<ApiResponse<SystemAcitity>>() {}.type
                )
            },
            {
                val currentActivity = KtxActivityManger.currentActivity
                if (currentActivity != null) {
                    val intent = Intent(currentActivity, SystemActivityWarnDialog::class.java)
                    intent.putExtra("EXTRA_DATA", it)
                    currentActivity.startActivity(intent)
                }
            },
            {

            },
            isShowDialog = false
        )
    }

    fun getArea() {
        // MMKV returns 0 for a missing key, so the first call requests "app/cityCode/all/0".
        val areaVersion=MMKV.defaultMMKV().decodeInt("area_version")
        request(
            {
                val client = NetWork.restClient(
                    MessageFormat.format("app/cityCode/all/{0}", areaVersion.toString()),
                    null
                )
                val apiResponse = client.service.get(client.mUrl, client.mParams)
                GsonUtil.fromJson<ApiResponse<Area>>(
                    apiResponse,
                    object : TypeToken<ApiResponse<Area>>() {}.type
                )
            },
            {data->
                //保存地区
                if(!data?.areas.isNullOrEmpty()){
                    (data?.version as Int).toCache("area_version")
                    // The cache is written only when the response carries a non-empty areas list;
                    // otherwise the stored version and areas stay as they were. The version is
                    // cached first, and the next getArea call sends it in the path.
                    GsonUtils.toJson(data?.areas).toCache("area_data")
                }
            }
        )
    }
}
