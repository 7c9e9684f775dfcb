package me.hgj.jetpackmvvm.util

import e.e.a.a.b
import e.m.a.a.g3.l0
import java.io.Reader
import java.lang.reflect.Type

object GsonUtil {
    /**
     * 将Mode转换为JSON
     */
    fun toJson(`object`: Any?, isExpose: Boolean = false): String {
        // A null object returns an empty string, not JSON text, so callers must handle that case.
        `object` ?: return ""
        // isExpose defaults to false, which selects the second converter.
        return if (isExpose) {
            b.a_4.a(`object`)
        } else {
            b.b.a(`object`)
        }
    }

    /**
     * JSON转Model
     */
    fun <T> fromJson(json: String, type: Type): T {
        return b.a(json, type)
    }

    fun <T> fromJson(json: String, type: Class<T>): T {
        return l0.a(type).cast(b.a_4.a(json, type))
    }

    fun <T> fromJson(reader: Reader, type: Class<T>): T {
        return b.a_4.a(reader, type)
    }

    fun <T> fromJson(reader: Reader, type: Type): T {
        return b.a_4.a(reader, type)
    }

}
