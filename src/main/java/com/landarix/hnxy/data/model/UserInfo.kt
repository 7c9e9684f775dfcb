package com.landarix.hnxy.data.model

/**
 * The logged-in user.
 */
data class UserInfo(
    var userId: String? = null,
    var nickname: String? = null,
    var headImg: String? = null,
    var tel: String? = null,
    var balance: Double = 0.0,
    var weiXinIsBand: Boolean = false,
    var pwdIsSet: Boolean = false
) {
    /**
     * Whole coins, truncated.
     */
    val balanceStr: String
        get() = balance.toInt().toString()
}
