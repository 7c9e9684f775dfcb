package com.landarix.hnxy.module.user

import com.landarix.hnxy.data.model.UserInfo

/** The last user info fetched after a login. */
object UserInfoCache {
    var userInfo: UserInfo? = null
        private set

    fun update(info: UserInfo?) {
        userInfo = info
    }
}
