/*
 * Wraps two Gson instances: one that writes null fields, used for every parse and when isExpose is
 * true, and a default one that drops null fields otherwise.
 */
package me.hgj.jetpackmvvm.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.Reader
import java.lang.reflect.Type

object GsonUtil {
    private val gson: Gson = GsonBuilder().serializeNulls().create()
    private val gsonNoNulls = Gson()

    /**
     * 将Mode转换为JSON
     */
    fun toJson(`object`: Any?, isExpose: Boolean = false): String {
        // A null input returns an empty string rather than the JSON text null.
        `object` ?: return ""
        // isExpose (false by default) keeps null fields in the text.
        return if (isExpose) gson.toJson(`object`) else gsonNoNulls.toJson(`object`)
    }

    /**
     * JSON转Model
     */
    fun <T> fromJson(json: String, type: Type): T {
        // Each of the four parse overloads uses the null-writing instance.
        return gson.fromJson(json, type)
    }

    fun <T> fromJson(json: String, type: Class<T>): T {
        return gson.fromJson(json, type)
    }

    fun <T> fromJson(reader: Reader, type: Class<T>): T {
        return gson.fromJson(reader, type)
    }

    fun <T> fromJson(reader: Reader, type: Type): T {
        return gson.fromJson(reader, type)
    }

}
