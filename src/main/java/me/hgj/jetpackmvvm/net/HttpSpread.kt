/*
 * Turns a Retrofit Call into a suspending function and parses JSON strings into reified types
 * through GsonUtil. await queues the call and resumes the coroutine from Retrofit's callback.
 * emitResult runs a string-producing block on the IO dispatcher and hands its result to convert.
 */
package me.hgj.jetpackmvvm.net

import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.hgj.jetpackmvvm.util.GsonUtil
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 网络请求结果扩展类
 */
suspend fun <T> await(call: Call<T>): T = suspendCoroutine { c ->
    call.enqueue(object : Callback<T> {
        // A successful response whose body is null also resumes with an exception, so await never
        // returns null.
        override fun onResponse(call: Call<T>, response: Response<T>) {

            // A non-2xx status resumes with a RuntimeException carrying the error body text, or
            // fixed text when there is no body.
            if (!response.isSuccessful) {
                response.errorBody()?.string()?.let {
                    //抛出自定义异常
                    c.resumeWithException(RuntimeException(it))
                } ?: c.resumeWithException(RuntimeException("response error is null"))
            } else {
                //返回结果
                response.body()?.let { c.resume(it) }
                    ?: c.resumeWithException(RuntimeException("response error is null"))
            }
        }

        // Failures that Retrofit reports here reach the suspended caller unchanged.
        override fun onFailure(call: Call<T>, t: Throwable) {
            c.resumeWithException(t)
        }
    })
}

/**
 * The anonymous TypeToken subclass keeps the full reified type, generic arguments included. For
 * example, convert<List<Foo>> parses into a list of Foo rather than into raw maps.
 */
inline fun <reified T> convert(str: String): T = GsonUtil.fromJson(str, object :
    TypeToken<T>() {}.type)


/**
 * 发射结果
 */
suspend inline fun <reified T> emitResult(crossinline block: suspend () -> String): T {
    // Both the block and the parse run on the IO dispatcher. The caller gets the result back on
    // its own context.
    return withContext(Dispatchers.IO) {
        convert<T>(block())
    }
}
