/*
 * Contact-customer-service screen. It loads a common-problems web page into flContent through
 * WebViewUtil. Tapping tvService first logs an analytics event, then opens an online chat session
 * through the Unicorn SDK.
 */
package com.landarix.hnxy.ui.user.activity

import android.os.Bundle
import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.Unicorn
import com.umeng.analytics.MobclickAgent
import com.landarix.hnxy.R
import com.landarix.hnxy.app.MphApplcation
import com.landarix.hnxy.databinding.CustomServiceBinding
import com.landarix.hnxy.ui.base.activity.BaseActivity
import com.landarix.hnxy.util.web.WebViewUtil
import kotlinx.android.synthetic.main.custom_service.*
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/**
 *
 * 描述　:联系客服中心
 */
class CustomServiceActivity : BaseActivity<BaseViewModel, CustomServiceBinding>() {

    /**
     * Set once in initView and held for the life of the activity.
     */
    private var webViewUtil: WebViewUtil? = null
    override fun layoutId(): Int {
        return R.layout.custom_service
    }

    override fun initView(savedInstanceState: Bundle?) {
        webViewUtil = WebViewUtil(this@CustomServiceActivity)
        webViewUtil?.setWebUrl(flContent, "https://about.service.example/#/commonProblem")
        tvService.setOnClickListener {
            //在线客服
            MobclickAgent.onEvent(MphApplcation.instance, "10049")
            val source = ConsultSource("我的", "客服", "custom information string")
            Unicorn.openServiceActivity(MphApplcation.instance, "咨询", source);

        }
    }

    override fun getTitleText(): String = getString(R.string.title_contact_customer_service)
}
