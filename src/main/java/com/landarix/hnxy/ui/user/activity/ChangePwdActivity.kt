/*
 * Changes the user's password. The complete button stays disabled until both the old and new
 * password fields hold text. A tap then checks the new password with isPasswordValid before
 * calling changePwd on SetPwdViewModel. The eye icon toggles whether the new password is shown as
 * plain text, tracked by passWordVisible. Both clicks pass through onClick, which applies the
 * shared ClickDebouncer gate before handing off to onViewClick. When result emits, a success toast
 * is shown and the screen finishes.
 */
package com.landarix.hnxy.ui.user.activity

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.lifecycle.Observer
import com.landarix.hnxy.R
import com.landarix.hnxy.app.ext.isPasswordValid
import com.landarix.hnxy.databinding.ActivityChangePwdBinding
import com.landarix.hnxy.ui.base.activity.BaseActivity
import com.landarix.hnxy.ui.user.viewmodel.SetPwdViewModel
import com.landarix.hnxy.util.click.ClickDebouncer
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.activity_change_pwd.*

/** 修改密码 */
class ChangePwdActivity : BaseActivity<SetPwdViewModel, ActivityChangePwdBinding>(), View.OnClickListener {

    // While false, the next eye tap reveals the new password. The flag flips after every tap, so
    // each tap takes the other branch.
    private var passWordVisible: Boolean = false

    override fun layoutId() = R.layout.activity_change_pwd

    override fun getTitleText(): String? {
        return getString(R.string.change_pwd)
    }

    override fun isStatusBarEnabled(): Boolean {
        return false
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The button stays disabled until the watchers below see text in both fields. For example,
        // typing only the old password leaves it disabled.
        tvComplete.isEnabled = false
        ivVisibility.setOnClickListener(this)
        tvComplete.setOnClickListener(this)
        etOldPwd.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Each watcher reads its own field from s and the other field directly, so either
                // edit updates the button from both fields.
                tvComplete.isEnabled = !etNewPwd.text.toString().isNullOrEmpty() && !s.toString().isEmpty()
            }
        })
        etNewPwd.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                tvComplete.isEnabled = !etOldPwd.text.toString().isNullOrEmpty() && !s.toString().isEmpty()
            }
        })
    }

    override fun createObserver() {
        mViewModel.result.observe(this, Observer {
            ToastUtils.showShort(R.string.tips_change_succ)
            finish()
        })
    }

    // A first click on a different view is handled at once and recorded. A repeat on the same view
    // waits for isClickAllowed(500), so tapping the eye and then complete in quick succession is
    // not blocked.
    override fun onClick(v: View?) {
        // Repeated clicks on the same view only pass once the 500 ms interval is over
        val debouncer = ClickDebouncer.getInstance()
        if (v != null && debouncer.lastView !== v) {
            onViewClick(v)
            debouncer.lastView = v
            debouncer.lastClickTime = System.currentTimeMillis()
            return
        }
        if (debouncer.isClickAllowed(500)) {
            onViewClick(v)
        }
    }

    private fun onViewClick(v: View?) {
        when (v) {
            ivVisibility -> {
                // Only the new-password field is toggled; the old-password field keeps its input
                // type.
                if (passWordVisible) {
                    ivVisibility.setImageResource(R.drawable.ic_eye_red)
                    etNewPwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    etNewPwd.transformationMethod = PasswordTransformationMethod()
                    // Changing the input type and transformation can move the cursor, so it is put
                    // back at the end of the text.
                    etNewPwd.setSelection(etNewPwd.text.toString().length)
                } else {
                    ivVisibility.setImageResource(R.drawable.ic_eye_gray)
                    etNewPwd.inputType = InputType.TYPE_CLASS_TEXT
                    etNewPwd.transformationMethod = null
                    etNewPwd.setSelection(etNewPwd.text.toString().length)
                }
                passWordVisible = !passWordVisible
            }
            tvComplete -> {
                // Only the new password is validated here. The old one is sent as typed, relying
                // on the enabled state, which requires it to be non-empty.
                if (!etNewPwd.text.toString().isPasswordValid()) {
                    ToastUtils.showShort(R.string.tips_pwd_good_hard)
                    return
                }

                mViewModel.changePwd(
                    etOldPwd.text.toString(), etNewPwd.text.toString()
                )
            }
            else -> {
            }
        }
    }
}
