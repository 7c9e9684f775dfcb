package com.landarix.hnxy.util.auth.rich

import android.app.Activity
import com.rich.oauth.callback.PreLoginCallback

/** One-click login through the carrier (RichAuth) for [activity]. */
class RichAuthorization(val activity: Activity) {
    var loginListener: LoginListener? = null
    val timeout = 5000

    interface LoginListener {
        /** resultCode 1 with token and extra on success. */
        fun onLoginResult(resultCode: Int, token: String?, extra: String?)
    }
}

/** Pre-login result: the carrier login page would follow a success; a failure ends the attempt. */
class RichPreLoginCallback(private val auth: RichAuthorization) : PreLoginCallback {
    override fun onPreLoginSuccess() {}

    override fun onPreLoginFailure(errorMsg: String?) {
        auth.loginListener?.onLoginResult(-1, null, errorMsg)
    }
}
