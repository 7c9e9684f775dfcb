/*
 * Shows one notice. start() passes the notice id as EXTRA_INT, initView asks NoticeViewModel to
 * load it, and the observer on noticeDetail binds the result and renders its noticeContent into
 * flContent with WebViewUtil.
 */
package com.landarix.hnxy.ui.common.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.landarix.hnxy.databinding.ActivityNoticeDetailBinding
import com.landarix.hnxy.R
import com.landarix.hnxy.ui.base.activity.BaseActivity
import com.landarix.hnxy.ui.common.viewmodel.NoticeViewModel
import com.landarix.hnxy.util.web.WebViewUtil
import kotlinx.android.synthetic.main.activity_notice_detail.*

class NoticeDetailActivity : BaseActivity<NoticeViewModel, ActivityNoticeDetailBinding>() {

    // Read on first use in initView; it falls back to 0 when the extra is missing.
    private val noticeIdLazy = lazy { intent.getIntExtra("EXTRA_INT", 0) }

    companion object {
        fun start(context: Context, noticeId: Int) {
            context.startActivity(Intent(context, NoticeDetailActivity::class.java).apply {
                putExtra("EXTRA_INT", noticeId)
            })
        }
    }

    override fun layoutId() = R.layout.activity_notice_detail

    override fun getTitleText(): String {
        return getString(R.string.title_notice_detail)
    }

    private var webViewUtil: WebViewUtil? = null

    override fun createObserver() {
        mViewModel.noticeDetail.observe(this) { detail ->
            mDatabind.setNotice(detail)
            // Each emission builds a new WebViewUtil and adds it as an observer of this activity's
            // lifecycle.
            webViewUtil = WebViewUtil(this)
            webViewUtil?.setWebContent(flContent, detail.noticeContent)
            lifecycle.addObserver(webViewUtil!!)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        mViewModel.loadNoticeDetail(noticeIdLazy.value)
    }
}
