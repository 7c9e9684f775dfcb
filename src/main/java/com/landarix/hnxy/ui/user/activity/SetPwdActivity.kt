package com.landarix.hnxy.ui.user.activity

import android.os.Bundle
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.landarix.hnxy.R
import com.landarix.hnxy.ui.base.activity.BaseActivity
import com.landarix.hnxy.ui.user.viewmodel.SetPwdViewModel
import core.app.main.databinding.ActivitySetPwdBinding
import core.app.main.util.click.ClickDebouncer
import core.common.android.ui.ToastUtils
import core.ext.kotlin.common.util.FragmentListUtils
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
        mViewModel.result.observe(this, {
            getAppViewModel().userInfo.value?.pwdIsSet = true
            ToastUtils.show(R.string.success, 0)
            finish()
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        ivVisibility.setOnClickListener(this)
        tvComplete.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A click on another view passes at once; repeated clicks on the same view need 500 ms between them
        val debouncer = ClickDebouncer.aspectOf()
        if (v != null && debouncer.lastClickView !== v) {
            handleClick(v)
            debouncer.lastClickView = v
            debouncer.lastClickTime = System.currentTimeMillis()
            return
        }
        if (debouncer.isIntervalPassed(500)) {
            handleClick(v)
        }
    }

    private fun handleClick(v: View?) {
        if (v == ivVisibility) {
            if (passwordVisible) {
                ivVisibility.setImageResource(R.drawable.ic_pwd_invisible)
                //设置EditText的显示和隐藏
                etPwd.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD
                etPwd.transformationMethod = PasswordTransformationMethod()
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
            if (!FragmentListUtils.isPas(etPwd.text.toString())
            ) {
                ToastUtils.show(R.string.password_rules, 0)
                return
            }
            mViewModel.changePwd(
                etPwd.text.toString(), null
            )
        }
    }

    var passwordVisible = false
}
