package com.landarix.hnxy.data.model

//用户名字、用户头像、盲盒id、商品id、商品图片、商品名字
data class BoxOpenRecordContent(
    var boxId:String,
    var goodsImg:String,
    var goodsName:String,
    var goodsId:String,
    var headImg:String,
    var userId:String,
    var userName:String
)
