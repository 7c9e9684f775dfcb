package com.landarix.hnxy.database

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

    /** Logs out the way the running app does. */
    fun setDataInvalid() {
        MphApplcation.instance.getAppViewModelProvider().get(AppViewModel::class.java).logout()
    }
}
