/*
 * Shows a share sheet whose title comes from ShareViewModel's shareContent, which initView
 * requests for the EXTRA_INT type. Tapping friends or moments calls share. share reads the current
 * content and passes its url, title and text to shareWeb. On success it reports to appViewModel
 * and finishes; on failure it shows a toast and stays open. shareWeb is also callable from other
 * screens through the companion.
 */
package com.landarix.hnxy.ui.common.activity

import android.content.Context
import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.landarix.hnxy.R
import com.landarix.hnxy.databinding.ActivityShareBinding
import com.landarix.hnxy.ui.base.activity.BaseActivity
import com.landarix.hnxy.ui.common.viewmodel.ShareViewModel
import com.landarix.hnxy.util.wechat.WeChatApiHolder
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_share.*

/** Share sheet: the share content of EXTRA_INT (share type, 1 when absent) sent to WeChat friends or moments. */
class ShareActivity : BaseActivity<ShareViewModel, ActivityShareBinding>() {
    companion object {
        /** Sends a web page to WeChat; false when WeChat is not installed. */
        fun shareWeb(context: Context, url: String?, title: String?, desc: String?, scene: Int = SendMessageToWX.Req.WXSceneSession): Boolean {
            // Falls back to a fresh API instance with the same APP_ID when the holder has none, so
            // shareWeb works even before the holder is set.
            val api = WeChatApiHolder.api ?: WXAPIFactory.createWXAPI(context, WeChatApiHolder.APP_ID, true)
            if (!api.isWXAppInstalled) return false
            val msg = WXMediaMessage(WXWebpageObject(url)).apply {
                this.title = title
                description = desc
            }
            return api.sendReq(SendMessageToWX.Req().apply {
                // The transaction tag only has to differ between requests, so each share gets
                // "share" followed by the current milliseconds.
                transaction = "share${System.currentTimeMillis()}"
                message = msg
                this.scene = scene
            })
        }
    }

    override fun layoutId() = R.layout.activity_share

    override fun isStatusBarEnabled() = false

    override fun initView(savedInstanceState: Bundle?) {
        clRoot.setOnClickListener { finish() }
        tvCancel.setOnClickListener { finish() }
        tvWx.setOnClickListener { share(SendMessageToWX.Req.WXSceneSession) }
        tvMoments.setOnClickListener { share(SendMessageToWX.Req.WXSceneTimeline) }
        mViewModel.requestShareContent(intent.getIntExtra("EXTRA_INT", 1))
    }

    override fun createObserver() {
        mViewModel.shareContent.observe(this) { tvShareTitle.text = it.title }
    }

    private fun share(scene: Int) {
        // If the content has not arrived yet, value is null and the request goes out with a null
        // url, title and description.
        val content = mViewModel.shareContent.value
        if (!shareWeb(this, content?.url, content?.title, content?.content, scene)) {
            ToastUtils.showShort("您还未安装微信客户端")
            return
        }
        // A share counts for the share activity (type 1).
        appViewModel.receiveSystemActivity(1, false)
        finish()
    }
}
