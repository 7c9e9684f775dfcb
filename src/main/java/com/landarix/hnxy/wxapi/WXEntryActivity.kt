/*
 * Receives WeChat SDK callbacks. On creation and on each new intent, it passes the intent to
 * WeChatApiHolder.api, which calls onReq or onResp on this activity. A successful SendAuth
 * response posts its code to the application-wide AppViewModel, and the activity finishes after
 * every response.
 */
package com.landarix.hnxy.wxapi

import android.content.Intent
import android.os.Bundle
import cn.sharesdk.wechat.utils.WechatHandlerActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.landarix.hnxy.app.MphApplcation
import com.landarix.hnxy.ui.base.viewmodel.AppViewModel
import com.landarix.hnxy.util.wechat.WeChatApiHolder

class WXEntryActivity : WechatHandlerActivity(), IWXAPIEventHandler {

    private val appViewModel: AppViewModel by lazy {
        MphApplcation.instance.getAppViewModelProvider().get(
            AppViewModel::class.java
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        WeChatApiHolder.api?.handleIntent(intent, this)
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        WeChatApiHolder.api?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {

    }

    override fun onResp(resp: BaseResp?) {
        if (resp is SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // Assigning value directly needs the main thread. onResp is reached from
                // handleIntent inside onCreate or onNewIntent.
                appViewModel.wxCodeLiveData.value = (resp.code)
            }
        }
        finish()

    }
}
