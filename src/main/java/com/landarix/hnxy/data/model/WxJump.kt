package com.landarix.hnxy.data.model

/**
 * A WeChat mini program to open: its id and page path.
 */
data class WxJump(var ghId: String = "", var appletPath: String = "")
