/*
 * Runs a two-step change of the bound phone number. The user first requests a type-4 code for the
 * stored old number and submits it through tvNet to changePhoneOne; a true changePhoneOneResult
 * hides the old-number panel clOld. Next a type-3 code is requested for a validated new number,
 * and tvBinding sends the old code, new number and new code to changePhone. A true
 * changePhoneResult writes a masked number into the shared user info, sets RESULT_OK and finishes.
 * Both code buttons share one countdown stream, routed by the isGettingOldCode flag, and every
 * click passes through the shared ClickDebouncer.
 */
package com.landarix.hnxy.ui.user.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.lifecycle.Observer
import com.landarix.hnxy.app.ext.showMessage
import com.landarix.hnxy.R
import com.landarix.hnxy.databinding.ActivityBindingPhoneBinding
import com.landarix.hnxy.ui.base.activity.BaseActivity
import com.landarix.hnxy.ui.user.viewmodel.BindPhoneViewModel
import com.landarix.hnxy.util.click.ClickDebouncer
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.activity_binding_phone.*
import me.hgj.jetpackmvvm.ext.view.visibleOrGone

/**
 * 更换绑定手机号页面
 */
class BindingPhoneActivity : BaseActivity<BindPhoneViewModel, ActivityBindingPhoneBinding>(), View.OnClickListener {

    companion object {
        /**
         * Needs an Activity, not a plain Context, because startActivityForResult returns the
         * outcome to it.
         */
        fun start(context: Activity) {
            // 请求码 101
            context.startActivityForResult(
                Intent(context, BindingPhoneActivity::class.java),
                101
            )
        }
    }

    /**
     * Reads userInfoLiveData only once, on first access in initView, so later updates to that
     * LiveData do not show up here; the value is null if no user info was set by then.
     */
    private val userInfoLazy = lazy { appViewModel.userInfoLiveData.value }

    override fun isStatusBarEnabled(): Boolean = false
    override fun layoutId(): Int = R.layout.activity_binding_phone

    override fun getTitleText(): String {
        return getString(R.string.user_binding_phone)
    }

    override fun createObserver() {
        mViewModel.changePhoneOneResult.observe(this, Observer {
            if (it) {
                // toRight = false builds a slide-out toward the left, which is attached to clOld
                // after it is hidden.
                val animation = AnimationUtils.makeOutAnimation(this, false)
                // 监听动画
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {

                    }

                    override fun onAnimationEnd(animation: Animation) {

                    }

                    override fun onAnimationRepeat(animation: Animation) {

                    }
                })

                clOld.visibleOrGone(false)
                clOld.animation = animation

            }
        })
        mViewModel.changePhoneResult.observe(this, Observer {
            if (it) {
                ToastUtils.showShort(R.string.change_bang_success)
                val phoneNew = etPhoneNew.text.toString()
                // Only a masked copy of the new number is stored. For example, "13812345678"
                // becomes "138" + "****" + "5678".
                appViewModel.userInfoLiveData.value?.apply {
                    //显示新的手机号
                    tel = phoneNew.take(3) + "****" + phoneNew.drop(7)
                }
                // The caller that used request code 101 gets RESULT_OK only after the masked
                // number has been stored, and the screen then closes.
                this.setResult(RESULT_OK)
                finish()
            }
        })

        // ToastObserver is a stateless singleton that toasts only on true and ignores false.
        mViewModel.loadingLiveData.observe(this, ToastObserver)

        // 监听倒计时数据
        mViewModel.getCountdown().observe(this, Observer {

            // 根据当前是旧手机号还是新手机号来更新对应的TextView
            if (isGettingOldCode) {
                // One countdown drives both buttons, and only the button pressed last is updated.
                // For example, values 60 and 59 show 剩余60s and 剩余59s; at 1 the text is replaced at
                // once, so the last second never shows.
                tvGetCodeOld.text = "剩余${it}s"
                if (it <= 1) {
                    tvGetCodeOld.isEnabled = true
                    tvGetCodeOld.text = getString(R.string.user_get_code)
                }
            } else {
                tvGetCodeNew.text = "剩余${it}s"
                if (it <= 1) {
                    tvGetCodeNew.isEnabled = true
                    tvGetCodeNew.text = getString(R.string.user_get_code)
                }
            }
        })
    }

    object ToastObserver : Observer<Boolean> {
        override fun onChanged(b: Boolean) {
            if (b) {
                ToastUtils.showShort(R.string.send_success)
            }
        }
    }

    /**
     * Set only in handleClick before each code request; the countdown observer reads it to decide
     * which button to update.
     */
    private var isGettingOldCode = true // 用于跟踪当前获取的是旧手机号还是新手机号的验证码

    override fun initView(savedInstanceState: Bundle?) {
        // Both submit buttons start disabled, and the TextWatchers below enable each one once both
        // fields of its step are non-empty.
        tvBinding.isEnabled = false
        tvNet.isEnabled = false
        tvGetCodeOld.isEnabled = true
        tvGetCodeNew.isEnabled = true
        // 设置文本变化监听器
        etCodeOld.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // etPhoneOld has no watcher of its own, so tvNet reflects that field only as of the
            // last edit to the old code.
            override fun afterTextChanged(editable: Editable?) {
                // 根据EditText中的文本更新按钮的启用状态
                tvNet.isEnabled = etPhoneOld.text.toString().isNotEmpty()
                        && editable.toString()
                    .isNotEmpty()
            }
        })

        etPhoneNew.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The new-number and new-code watchers test the same condition from either side, so
            // tvBinding is enabled only while both fields are non-empty, whichever was edited
            // last.
            override fun afterTextChanged(editable: Editable?) {
                // 根据EditText中的文本更新按钮的启用状态
                tvBinding.isEnabled = etCodeNew.text.toString().isNotEmpty()
                        && editable.toString()
                    .isNotEmpty()
            }
        })
        etCodeNew.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                // 根据EditText中的文本更新按钮的启用状态
                tvBinding.isEnabled = etPhoneNew.text.toString().isNotEmpty()
                        && editable.toString()
                    .isNotEmpty()
            }
        })

        // A null tel leaves the field empty, and the old-code request is then refused.
        etPhoneOld.setText(userInfoLazy.value?.tel)

        tvBinding.setOnClickListener(this)
        tvNet.setOnClickListener(this)
        tvGetCodeOld.setOnClickListener(this)
        tvGetCodeNew.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // 防重复点击：换了控件立即响应，否则按500毫秒间隔判断
        val debouncer = ClickDebouncer.getInstance()
        // A click on a view other than the last recorded one fires at once and resets the
        // debouncer's view and timestamp. A repeat on the same view, or a null view, must pass
        // isClickAllowed(500).
        if (v != null && debouncer.lastView != v) {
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
        when (v) {
            tvBinding -> {
                mViewModel.changePhone(etCodeOld.text.toString(), etPhoneNew.text.toString(),etCodeNew.text.toString())
            }
            tvGetCodeNew -> {
                val phoneNew = etPhoneNew.text.toString()
                // Only the new number is checked with isMobileSimple. On failure no request is
                // sent, and the flag and button state stay as they were.
                if (!RegexUtils.isMobileSimple(phoneNew)) {
                    showMessage(getString(R.string.user_phone_error))
                    return
                }
                isGettingOldCode = false
                // 类型 3：新手机号验证码
                mViewModel.getVerCode(etPhoneNew.text.toString(), 3)
                // Stays disabled until the countdown observer re-enables it at a value of 1 or
                // less.
                tvGetCodeNew.isEnabled = false
            }
            tvGetCodeOld -> {
                val phoneOld = etPhoneOld.text.toString()
                // The old number is only checked for emptiness, and the request passes null
                // instead of the number.
                if (phoneOld.isEmpty()) {
                    showMessage(getString(R.string.user_phone_error))
                    return
                }
                isGettingOldCode = true
                // 类型 4：旧手机号验证码
                mViewModel.getVerCode(null, 4)
                tvGetCodeOld.isEnabled = false
            }
            tvNet -> {
                // Submits only the old code; the outcome arrives through changePhoneOneResult.
                mViewModel.changePhoneOne(etCodeOld.text.toString())
            }
        }
    }
}
