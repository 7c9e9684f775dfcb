package com.landarix.hnxy.data.model

/*
* 物流信息
* */
data class Logistics(
    var userName:String,//收货人名
    var phoneNumber:String,//收货人电话
    var detaileAddress:String,//详细收获地址
    var area:String,//区域
    var state:String,
    var expressName:String,//物流名称
    var expressNo:String,//物流单号
    var expressItems:List<LogisticsProcess>//物流信息
)
