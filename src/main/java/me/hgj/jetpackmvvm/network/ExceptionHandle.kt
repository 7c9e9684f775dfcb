package me.hgj.jetpackmvvm.network

import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import java.io.IOException
import retrofit2.HttpException

object ExceptionHandle {

    /**
     * An HTTP error keeps its status as errCode (401 = not logged in) and the envelope's message.
     */
    fun handleException(e: Throwable?): AppException = when (e) {
        is AppException -> e
        is HttpException -> AppException(e.code(), runCatching {
            JsonParser.parseString(e.response()!!.errorBody()!!.string()).asJsonObject["message"].asString
        }.getOrNull() ?: "网络连接错误，请稍后重试", e)
        is JsonParseException -> AppException(1001, "解析错误，请稍后再试", e)
        is IOException -> AppException(1002, "网络连接错误，请稍后重试", e)
        else -> AppException(1000, "请求失败，请稍后再试", e)
    }
}
