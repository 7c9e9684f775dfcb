package com.landarix.hnxy.util

import com.tencent.mmkv.MMKV
import io.reactivex.rxjava3.functions.Consumer

/** Remembers whether phone-state access was granted (read by the login screen), then runs [block]. */
class PermissionResultConsumer(private val block: (Boolean) -> Unit) : Consumer<Boolean> {
    override fun accept(granted: Boolean) {
        MMKV.defaultMMKV().encode("permission_read_phone", granted)
        block(granted)
    }
}
