/*
 * Lets the user set a password. An eye icon toggles whether the field is masked, and the complete
 * button checks the text with isPasswordValid before calling changePwd on the view model. When the
 * view model's result emits, the user info is marked as having a password, a success toast shows
 * and the screen closes. Both buttons pass through onClick, which filters repeat taps using
 * lastView and lastClickTime held on ClickDebouncer.getInstance().
 */
package com.landarix.hnxy.ui.user.activity

import android.os.Bundle
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.landarix.hnxy.R
import com.landarix.hnxy.ui.base.activity.BaseActivity
import com.landarix.hnxy.ui.user.viewmodel.SetPwdViewModel
import com.landarix.hnxy.databinding.ActivitySetPwdBinding
import com.landarix.hnxy.util.click.ClickDebouncer
import com.blankj.utilcode.util.ToastUtils
import com.landarix.hnxy.app.ext.isPasswordValid
import kotlinx.android.synthetic.main.activity_set_pwd.*

class SetPwdActivity :
    BaseActivity<SetPwdViewModel, ActivitySetPwdBinding>(), View.OnClickListener {
    override fun layoutId(): Int {
        return R.layout.activity_set_pwd
    }

    override fun isStatusBarEnabled(): Boolean {
        return false
    }

    override fun getTitleText(): String {
        return getString(R.string.set_pwd)
    }

    override fun createObserver() {
        // Any emitted value counts as success, and the value itself is not read. If
        // userInfoLiveData holds no value, the flag is skipped, but the toast and finish still
        // run.
        mViewModel.result.observe(this, {
            appViewModel.userInfoLiveData.value?.pwdIsSet = true
            ToastUtils.showShort(R.string.success)
            finish()
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        ivVisibility.setOnClickListener(this)
        tvComplete.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A click on another view passes at once; repeated clicks on the same view need 500 ms between them
        val debouncer = ClickDebouncer.getInstance()
        // The view and the time are recorded only on this path. A repeat tap on the same view, or
        // a null view, is left to isClickAllowed(500).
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
        if (v == ivVisibility) {
            // A true value means the text is shown, so this branch masks it again; the else branch
            // reveals it.
            if (passwordVisible) {
                ivVisibility.setImageResource(R.drawable.ic_pwd_invisible)
                //设置EditText的显示和隐藏
                etPwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                etPwd.transformationMethod = PasswordTransformationMethod()
                // Moves the cursor back to the end of the text after the input type changes.
                etPwd.setSelection(etPwd.text.toString().length)
            } else {
                //显示密码
                ivVisibility.setImageResource(R.drawable.ic_pwd_visible)
                //设置EditText显示
                etPwd.inputType = InputType.TYPE_CLASS_TEXT
                etPwd.transformationMethod = null
                etPwd.setSelection(etPwd.text.toString().length)
            }
            passwordVisible = !passwordVisible
        } else if (v == tvComplete) {
            // Invalid text shows the password_rules toast and returns before changePwd is called.
            if (!etPwd.text.toString().isPasswordValid()
            ) {
                ToastUtils.showShort(R.string.password_rules)
                return
            }
            // Only the new password is passed; the second argument is always null here.
            mViewModel.changePwd(
                etPwd.text.toString(), null
            )
        }
    }

    // Starts false, so the first tap on ivVisibility takes the reveal branch.
    var passwordVisible = false
}
