package com.landarix.hnxy.database

import android.os.Handler
import android.os.Looper
import com.landarix.hnxy.app.MphApplcation
import com.landarix.hnxy.data.model.UserInfo
import com.landarix.hnxy.ui.base.viewmodel.AppViewModel
import com.tencent.mmkv.MMKV
import me.hgj.jetpackmvvm.util.GsonUtil

/** The logged-in user for the mvp screens: the running app's saved token and user (MMKV key_userToken, key_userInfo). */
object AppConfigManager {

    @JvmStatic
    fun getInitedAppConfig() = this

    fun getToken(): String? = MMKV.defaultMMKV().decodeString("key_userToken")

    fun getLoginName(): String? =
        MMKV.defaultMMKV().decodeString("key_userInfo")?.let { GsonUtil.fromJson(it, UserInfo::class.java).nickname }

    /** Logs out the way the running app does, once its view model has restored the saved session (posted). */
    fun setDataInvalid() {
        val vm = MphApplcation.instance.getAppViewModelProvider().get(AppViewModel::class.java)
        Handler(Looper.getMainLooper()).post { vm.logout() }
    }
}
