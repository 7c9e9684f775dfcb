package me.hgj.jetpackmvvm.ext.util

import com.tencent.mmkv.MMKV
import me.hgj.jetpackmvvm.util.GsonUtil

fun Any?.toJson(): String = GsonUtil.toJson(this)

/**
 * Stores the value in MMKV under key (Int as Int, anything else as its text).
 */
fun Any.toCache(key: String) {
    val kv = MMKV.defaultMMKV()
    if (this is Int) kv.encode(key, this) else kv.encode(key, toString())
}
