package com.landarix.hnxy.data.model

/**
 * Every field is non-null, so callers must supply all seven values.
 */
data class Props(
    var id: String,//道具id
    var coverImg: String,//道具封面
    var name: String,//道具名称
    var scope: String,//使用范围
    var expiredTime: String,//到期时间
    var status: Int,//道具状态
    var goodsId: String
)
