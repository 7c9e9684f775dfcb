package com.landarix.hnxy.data.model

//参数：开启次数和该盲盒一个商品的图片
data class BoxOrderExtension(
    var openCount:Int,
    var defaultGoodsImg:String
)
