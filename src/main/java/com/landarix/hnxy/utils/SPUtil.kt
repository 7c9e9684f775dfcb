package com.landarix.hnxy.utils

import com.tencent.mmkv.MMKV

/** The mvp screens' saved settings, in the app's MMKV store. */
object SPUtil {
    @JvmStatic
    fun putString(key: String, value: String) {
        MMKV.defaultMMKV().encode(key, value)
    }

    @JvmStatic
    fun getString(key: String, def: String): String = MMKV.defaultMMKV().decodeString(key) ?: def
}
