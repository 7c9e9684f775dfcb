/*
 * Registers the app with WeChat on any broadcast it receives, using the shared API holder; nothing
 * happens while that API is null.
 */
package com.landarix.hnxy.util.tencent

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.landarix.hnxy.util.wechat.WeChatApiHolder

class WxRegisterReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // 将该app注册到微信
        WeChatApiHolder.api?.registerApp(WeChatApiHolder.APP_ID)
    }
}
