package com.landarix.hnxy.util.wechat

import com.tencent.mm.opensdk.openapi.IWXAPI

/** The app's WeChat API (created by MainActivity). */
object WeChatApiHolder {
    const val APP_ID = "wx_app_id_placeholder"

    var api: IWXAPI? = null
}
