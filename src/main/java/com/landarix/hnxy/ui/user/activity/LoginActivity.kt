/*
 * Drives the login screen, which offers four login paths: phone plus typed text, a masked
 * password, WeChat authorization and a RichAuth one-click pre-login. initView wires the listeners,
 * builds the consent text and either starts the pre-login or asks for phone-state permission. Taps
 * go through onClick's debouncer into handleClick, which calls mViewModel.loginNew with type 1 or
 * 2; onLoginResult sends type 3 and the WeChat code observer sends type 4. The view model's login
 * state then finishes the activity with RESULT_OK, or hands the stored wxCode to
 * WxBindPhoneActivity. The three mutable fields hold which input mode is shown, whether the
 * consent box is ticked, and the last WeChat code.
 */
package com.landarix.hnxy.ui.user.activity

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.lifecycle.Observer
import com.rich.oauth.core.RichAuth
import com.tbruyelle.rxpermissions3.RxPermissions
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mmkv.MMKV
import com.landarix.hnxy.R
import com.landarix.hnxy.app.ext.isPasswordValid
import com.landarix.hnxy.app.ext.showMessage
import com.landarix.hnxy.app.ext.startPpAndAgreement
import com.landarix.hnxy.app.ext.startUa
import com.landarix.hnxy.databinding.ActivityLoginBinding
import com.landarix.hnxy.ui.base.activity.BaseActivity
import com.landarix.hnxy.ui.user.viewmodel.UserViewModel
import com.landarix.hnxy.util.PermissionResultConsumer
import com.landarix.hnxy.util.click.ClickDebouncer
import com.landarix.hnxy.util.wechat.WeChatApiHolder
import com.landarix.hnxy.util.auth.rich.RichAuthorization
import com.landarix.hnxy.util.auth.rich.RichPreLoginCallback
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.activity_login.*
import me.hgj.jetpackmvvm.ext.view.visibleOrGone
import me.hgj.jetpackmvvm.util.ActivityMessenger

/**
 * 登录
 */
class LoginActivity : BaseActivity<UserViewModel, ActivityLoginBinding>(), View.OnClickListener,
    RichAuthorization.LoginListener {

    /**
     * Defaults to false when the extra is absent; only passed on to receiveSystemActivity.
     */
    private val showReceiveError by lazy { intent.getBooleanExtra("EXTRA_BOOLEAN", false) }
    /**
     * While true, tvGetCode is shown, etPwd is unmasked and a login sends type 1. While false, the
     * text is masked, checked with isPasswordValid and sent as type 2. tvChange flips it.
     */
    private var passwordMode = true
    /**
     * Gates both the tvLogin and the WeChat paths; it is changed only by tapping ivAgree.
     */
    private var agreed = false
    /**
     * Stays empty until wxCodeLiveData emits. It is kept so a later 2005 login state can forward
     * the same code to WxBindPhoneActivity.
     */
    private var wxCode = ""

    override fun getTitleText() = getString(R.string.title_login)

    override fun createObserver() {
        // One shared observer instance; it toasts the code-sent message whenever the loading state
        // is true.
        mViewModel.getLoadingState().observe(this, SuccessToastObserver.instance)
        // Only states 1 and 2005 are handled; any other value leaves the screen as it is.
        mViewModel.getLoginStateLiveData().observe(this, {
            when (it) {
                1 -> {
                    appViewModel.receiveSystemActivity(0, showReceiveError)
                    setResult(RESULT_OK)
                    finish()
                }
                // The activity finishes only if the bind screen returns a non-null result; a
                // cancel keeps the user here.
                2005 -> ActivityMessenger.startActivityForResult<WxBindPhoneActivity>(
                    this, "EXTRA_STRING" to wxCode
                ) { result ->
                    if (result != null) {
                        setResult(RESULT_OK)
                        finish()
                    }
                }
            }
        })
        // A value of 60 shows "剩余60s". At 1 or below the text is immediately replaced by the label
        // and the button is re-enabled, so "剩余1s" is never left on screen.
        mViewModel.getCountdown().observe(this, {
            tvGetCode.text = "剩余${it}s"

            if (it <= 1) {
                tvGetCode.isEnabled = true
                tvGetCode.text = getString(R.string.login_code)
            }
        })
        // Each emitted code is stored first, so that the 2005 branch above sees it, and then sent
        // as login type 4.
        appViewModel.wxCodeLiveData.observe(this, {
            wxCode = it
            mViewModel.loginNew(4, thirdData = it)
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Login stays disabled until both text watchers below see non-empty phone and etPwd
        // fields.
        tvLogin.isEnabled = false
        tvGetCode.isEnabled = true

        // SpanUtils applies each setClickSpan to the text appended just before it, so each
        // bracketed title opens its own document.
        val privacySpan = SpanUtils.with(tvPrivacy)
        privacySpan.append(getString(R.string.login_read_agree))
        privacySpan.append("《${getString(R.string.privacy)}》")
        privacySpan.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startPpAndAgreement(this@LoginActivity)
            }
        })
        privacySpan.append(getString(R.string.and))
        privacySpan.append("《${getString(R.string.agreement)}》")
        privacySpan.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startUa(this@LoginActivity)
            }
        })
        privacySpan.create()

        tvLogin.setOnClickListener(this)
        tvGetCode.setOnClickListener(this)
        tvChange.setOnClickListener(this)
        llWxLogin.setOnClickListener(this)
        ivAgree.setOnClickListener(this)

        etPhone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                tvLogin.isEnabled = etPwd.text.toString().isNotEmpty() && s.toString().isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        etPwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                tvLogin.isEnabled = etPhone.text.toString().isNotEmpty() && s.toString().isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // One-click login pre-fetch when phone state access was granted, otherwise ask for it
        val kv = MMKV.defaultMMKV()
        // decodeBool returns false when the key was never stored, so a first launch takes the
        // permission branch. The permission result is consumed with an empty body, so granting it
        // does not start a pre-login here.
        when (kv.decodeBool("permission_read_phone")) {
            true -> {
                // This loading indicator is dismissed in onLoginResult.
                showLoading("")
                val richAuth = RichAuthorization(this)
                richAuth.loginListener = this@LoginActivity
                RichAuth.getInstance()
                    .preLogin(richAuth.timeout, RichPreLoginCallback(richAuth))
            }
            else -> RxPermissions(this)
                .request("android.permission.READ_PHONE_STATE")
                .subscribe(PermissionResultConsumer { })
        }
    }

    override fun onClick(v: View?) {
        // A different view reacts at once; the same view only after 500 ms
        val debouncer = ClickDebouncer.getInstance()
        if (v != null && debouncer.lastView !== v) {
            handleClick(v)
            debouncer.lastView = v
            debouncer.lastClickTime = System.currentTimeMillis()
            return
        }
        // Repeat taps on the same view pass only when isClickAllowed allows the 500 ms gap.
        if (debouncer.isClickAllowed(500)) {
            handleClick(v)
        }
    }

    private fun handleClick(v: View?) {
        when (v) {
            tvGetCode -> {
                // A number failing isMobileSimple sends no request and leaves the button enabled.
                if (!RegexUtils.isMobileSimple(etPhone.text.toString())) {
                    showMessage(getString(R.string.user_phone_error))
                    return
                }

                mViewModel.getVerCode(etPhone.text.toString(), 1)
                // The button stays disabled until the countdown observer sees a value of 1 or
                // less.
                tvGetCode.isEnabled = false
            }
            tvLogin -> {
                // Without consent, neither login type is sent.
                if (!agreed) {
                    showMessage(getString(R.string.common_privacy_hint))
                    return
                }

                when (passwordMode) {
                    true -> mViewModel.loginNew(
                        1, etPhone.text.toString(), etPwd.text.toString()
                    )
                    else -> {
                        // Only this branch validates the input; type 1 sends whatever non-empty
                        // text was typed.
                        if (!etPwd.text.toString().isPasswordValid()) {
                            ToastUtils.showShort(R.string.password_rules)
                            return
                        }

                        mViewModel.loginNew(
                            2,
                            etPhone.text.toString(),
                            password = etPwd.text.toString()
                        )
                    }
                }
            }
            tvChange -> {
                // The field is cleared on every switch so text entered in one mode is never
                // submitted in the other.
                etPwd.setText("")

                if (passwordMode) {
                    passwordMode = false
                    tvChange.text = getString(R.string.login_by_code)
                    tvPwd.text = getString(R.string.login_pwd_label)
                    tvGetCode.visibleOrGone(false)
                    etPwd.setHint(R.string.password_rules)
                    // The input type and the transformation method are both set, so the text is
                    // actually hidden. The other branch sets the method to null to show the text
                    // again.
                    etPwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    etPwd.transformationMethod = PasswordTransformationMethod()
                } else {
                    passwordMode = true
                    tvChange.text = getString(R.string.login_by_pwd)
                    tvPwd.text = getString(R.string.login_code_label)
                    tvGetCode.visibleOrGone(true)
                    etPwd.setHint(R.string.login_code_hint)
                    etPwd.inputType = InputType.TYPE_CLASS_TEXT
                    etPwd.transformationMethod = null
                }
            }
            llWxLogin -> {
                if (!agreed) {
                    showMessage(getString(R.string.common_privacy_hint))
                    return
                }

                // If api is null the safe call sends nothing. Login continues only when
                // wxCodeLiveData later emits a code.
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                req.state = "wechat_sdk_oauth"
                WeChatApiHolder.api?.sendReq(req)

            }
            ivAgree -> {
                agreed = !agreed

                // The icon is redrawn from the new value, so the image always matches agreed.
                when (agreed) {
                    true -> ivAgree.setImageResource(R.drawable.ic_agree_checked)
                    else -> ivAgree.setImageResource(R.drawable.ic_agree_unchecked)
                }
            }
        }
    }

    /**
     * Returns false so this screen opens without an existing session.
     */
    override fun needLogin() = false

    override fun layoutId() = R.layout.activity_login


    /**
     * Callback from the RichAuthorization created in initView. Type 3 is sent only when resultCode
     * is 1 and both token and extra are non-null. A resultCode of -2 shows the privacy hint, and
     * any other outcome just hides the loading indicator.
     */
    override fun onLoginResult(resultCode: Int, token: String?, extra: String?) {
        dismissLoading()

        if (resultCode == 1 && token != null && extra != null) {
            mViewModel.loginNew(3, thirdData = token, thirdOtherData = extra)
        } else if (resultCode == -2) {
            ToastUtils.showShort(R.string.common_privacy_hint)
        }
    }

    /**
     * Used as a singleton through its companion instance, so every registration shares one object.
     * False values are ignored.
     */
    class SuccessToastObserver : Observer<Boolean> {

        companion object {
            val instance = SuccessToastObserver()
        }

        override fun onChanged(t: Boolean) {
            if (t) ToastUtils.showShort(R.string.code_send_success)
        }
    }

}
