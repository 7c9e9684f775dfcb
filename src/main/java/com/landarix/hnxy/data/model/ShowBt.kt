package com.landarix.hnxy.data.model

// 发货
data class ShowBt( var send: Boolean,
                   // 撤销
                   var revocation: Boolean,
                   // 兑换
                   var convertibility: Boolean,
                   // 提货
                   var extract: Boolean,
                   // 取消
                   var cancel: Boolean,
                   // 支付
                   var pay: Boolean,
                   // 开箱
                   var open: Boolean)
