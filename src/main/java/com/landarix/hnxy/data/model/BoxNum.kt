package com.landarix.hnxy.data.model

/**
 * A change of the number of boxes the user holds: num more (isAdd) or fewer of box id.
 */
data class BoxNum(var id: String?, var isAdd: Boolean, var num: Int)
