/*
 * Fetches the latest Android version on the IO dispatcher and decodes it with Gson into an
 * ApiResponse. Back on the main thread, it starts UpdateActivity when the server's versionCode is
 * above the installed one. The optional callback then hears whether an update was offered and gets
 * a message.
 */
package com.landarix.hnxy.util.update

import com.blankj.utilcode.util.AppUtils
import com.google.gson.reflect.TypeToken
import com.landarix.hnxy.data.model.Version
import com.landarix.hnxy.util.version.UpdateActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.hgj.jetpackmvvm.base.Ktx
import me.hgj.jetpackmvvm.net.NetWork
import me.hgj.jetpackmvvm.net.data.ApiResponse
import me.hgj.jetpackmvvm.util.GsonUtil

/** Asks the server for the latest version and opens the update prompt when it is newer than this app. */
class UpdateChecker {
    /**
     * Must be set before check() for the result to be reported.
     */
    var callback: Callback? = null

    interface Callback {
        /** [succes]: an update is offered; otherwise [msg] says why not. */
        fun onUpdateResult(succes: Boolean, msg: String?)
    }

    fun check() {
        MainScope().launch {
            val answer = runCatching {
                withContext(Dispatchers.IO) {
                    val client = NetWork.restClient("app/login/get/check/version", mapOf<String, Any>("appType" to "android"))
                    GsonUtil.fromJson<ApiResponse<Version?>>(
                        client.service.get(client.mUrl, client.mParams), object : TypeToken<ApiResponse<Version?>>() {}.type
                    )
                }
            }
            val response = answer.getOrNull()
            val version = response?.data
            // All three conditions must hold: a server code of 12 against an installed 11 offers
            // the update, while equal codes do not.
            val newer = response?.isSucces() == true && version != null && version.versionCode > AppUtils.getAppVersionCode()
            // A true `newer` implies version is non-null, so the non-null assertion holds here.
            if (newer) UpdateActivity.start(Ktx.app, version!!)
            callback?.onUpdateResult(
                newer, when {
                    // A null response means the request or the decoding threw, so that exception's
                    // message is passed on.
                    response == null -> answer.exceptionOrNull()?.message
                    !response.isSucces() -> response.message
                    else -> "已是最新版本"
                }
            )
        }
    }
}
