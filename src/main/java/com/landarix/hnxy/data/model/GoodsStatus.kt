/*
 * Pairs an integer status value with its display name.
 */
package com.landarix.hnxy.data.model

data class GoodsStatus(
    var value:Int,
    var name:String
)
