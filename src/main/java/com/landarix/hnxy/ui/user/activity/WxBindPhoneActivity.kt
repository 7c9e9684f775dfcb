/*
 * Screen for binding a phone number together with the string extra EXTRA_STRING, using a
 * verification code. initView wires the two text fields so tvBinding is enabled only when both
 * have text. handleClick either asks UserViewModel for a code or calls loginNew. createObserver
 * feeds the view model's LiveData into observers: the countdown redraws and re-enables tvGetCode,
 * and a login state of 1 closes the screen. Clicks pass through onClick, which uses a
 * ClickDebouncer, before reaching handleClick.
 */
package com.landarix.hnxy.ui.user.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.landarix.hnxy.app.ext.showMessage
import com.landarix.hnxy.R
import com.landarix.hnxy.util.click.ClickDebouncer
import com.landarix.hnxy.databinding.ActivityWxBindPhoneBinding
import com.landarix.hnxy.ui.base.activity.BaseActivity
import com.landarix.hnxy.ui.user.viewmodel.UserViewModel
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.activity_wx_bind_phone.*
import me.hgj.jetpackmvvm.util.finish

class WxBindPhoneActivity : BaseActivity<UserViewModel, ActivityWxBindPhoneBinding>(),
    View.OnClickListener {

    /**
     * Read lazily on the first binding click and passed to loginNew unchanged, so it is null there
     * if the extra was not supplied.
     */
    private val wxCode by lazy {
        intent.getStringExtra("EXTRA_STRING")
    }

    override fun getTitleText(): String {
        return getString(R.string.wx_bind_phone)
    }

    override fun createObserver() {
        mViewModel.loadingLiveData.observe(this, ToastObserver)
        // The index tells the shared BindObserver class which role it plays: 0 for the countdown,
        // 1 for the login state.
        mViewModel.getCountdown().observe(this, BindObserver(0, this))
        mViewModel.getLoginStateLiveData().observe(this, BindObserver(1, this))
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The binding button starts disabled and is changed only by the two text watchers below.
        findViewById<TextView>(R.id.tvBinding)!!.isEnabled = false
        findViewById<TextView>(R.id.tvGetCode)!!.isEnabled = true
        findViewById<EditText>(R.id.etPhone)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Each watcher combines its own new text with the other field's current text. For
                // example, a typed phone with an empty code field gives false, so the button stays
                // disabled until both are filled.
                findViewById<TextView>(R.id.tvBinding)!!.isEnabled =
                    !etCode.text.toString().isNullOrEmpty() && s.toString().isNotEmpty()
            }
        })
        findViewById<EditText>(R.id.etCode)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.tvBinding)!!.isEnabled =
                    !etPhone.text.toString().isNullOrEmpty() && s.toString().isNotEmpty()
            }
        })
        findViewById<TextView>(R.id.tvBinding)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.tvGetCode)!!.setOnClickListener(this)
    }

    override fun layoutId(): Int = R.layout.activity_wx_bind_phone

    override fun onClick(v: View?) {
        // Ignore repeated clicks on the same view within 500 ms
        val debouncer = ClickDebouncer.getInstance()
        // A click on a view other than the last clicked one runs at once and restarts the debounce
        // state. A repeat click on the same view, or a null view, must pass isClickAllowed.
        if (v != null && debouncer.lastView !== v) {
            handleClick(v)
            debouncer.lastView = v
            debouncer.lastClickTime = System.currentTimeMillis()
            return
        }
        if (debouncer.isClickAllowed(500)) {
            handleClick(v)
        }
    }

    private fun handleClick(v: View?) {
        when(v) {
            // Type 4 with phone, code and the extra. The outcome returns through
            // getLoginStateLiveData, which BindObserver index 1 watches.
            tvBinding -> mViewModel.loginNew(
                4,
                etPhone.text.toString(),
                etCode.text.toString(),
                wxCode,
                dialogMsg = "绑定账号中"
            )
            tvGetCode -> {
                // A code is requested only when isMobileSimple accepts the phone text. Otherwise tvGetCode
                // stays enabled.
                if (!RegexUtils.isMobileSimple(etPhone.text.toString())) {
                    showMessage(getString(R.string.user_phone_error))
                    return
                }
                mViewModel.getVerCode(etPhone.text.toString(), 1)
                // Stays disabled until the countdown observer sees a value of 1 or less.
                tvGetCode.isEnabled = false
            }
        }
    }

    override fun isStatusBarEnabled(): Boolean {
        return false
    }

    /**
     * Any index other than 0 or 1 throws when a value arrives.
     */
    private class BindObserver(private val index: Int, private val activity: WxBindPhoneActivity) : Observer<Int> {

        override fun onChanged(data: Int?) {
            when(index) {
                0 -> {
                    // Shows the remaining seconds on every tick. At 1 or below, the label is
                    // replaced with login_code and the button re-enabled. A null value throws at
                    // !!.
                    activity.findViewById<TextView>(R.id.tvGetCode)!!.text = "剩余${data}s"
                    if (data!! <= 1) {
                        activity.findViewById<TextView>(R.id.tvGetCode)!!.isEnabled = true
                        activity.findViewById<TextView>(R.id.tvGetCode)!!.text = activity.getString(R.string.login_code)
                    }
                }
                1 -> {
                    if (data == 1) {
                        // Only the value 1 closes the screen; every other value is ignored.
                        activity.finish(Intent())
                    }
                }
                else -> throw NullPointerException()
            }
        }
    }

    private object ToastObserver : Observer<Boolean> {

        override fun onChanged(data: Boolean?) {
            // A null value makes !! throw. code_send_success is shown only when the value is
            // true.
            if (data!!) {
                ToastUtils.showShort(R.string.code_send_success)
            }
        }
    }
}
