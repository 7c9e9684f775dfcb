package com.landarix.hnxy.data.model

/**
 * The WeChat account bound to the user.
 */
data class WxInfo(var nickName: String? = null, var headImgurl: String? = null)
