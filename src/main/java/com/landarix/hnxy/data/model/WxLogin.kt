package com.landarix.hnxy.data.model

import com.landarix.hnxy.data.base.ReqBaseBean

//微信登录传参数据
data class WxLogin(
    var type: Int,
    var openId: String? = null,
    var nickName: String? = null,
    var headImgurl: String? = null,
    var sex: Int? = null
) : ReqBaseBean()
