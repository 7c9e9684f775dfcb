/*
 * Holds a URL, parameters and raw JSON text that callers set before calling one of the verb
 * methods, and all calls on an instance share these mutable fields. Each verb passes a method
 * string to request, which picks the matching NetService call and parses the String reply with
 * GsonUtil into the caller's type T. download skips parsing and returns the body as received.
 */
package me.hgj.jetpackmvvm.net.config

import com.google.gson.reflect.TypeToken
import me.hgj.jetpackmvvm.util.GsonUtil
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

class RestClient() {
    /**
     * ServiceCreator.service builds a new proxy on each read, so lazy keeps one per RestClient.
     */
    val service: NetService by lazy { ServiceCreator.service }

    var mUrl = ""
    /**
     * An empty map adds nothing to the query or form body.
     */
    var mParams: Map<String, Any> = HashMap()
    /**
     * Sent only by POSTRAW and PUTRAW, wrapped as a JSON body.
     */
    var raw = ""

    suspend inline fun <reified T : Any> get(): T {
        return request(HttpMethod.GET)
    }

    suspend fun <T> download(): ResponseBody {
        return ServiceCreator.service.download(mUrl, mParams)
    }

    suspend inline fun <reified T : Any> post(): T {
        return request(HttpMethod.POST)
    }

    suspend inline fun <reified T : Any> upload(): T {
        return request(HttpMethod.UPLOAD)
    }

    suspend inline fun <reified T : Any> postUpload(): T {
        return request(HttpMethod.POSTANDUPLOAD)
    }

    suspend inline fun <reified T : Any> put(): T {
        return request(HttpMethod.PUT)
    }

    suspend inline fun <reified T : Any> putRaw(): T {
        return request(HttpMethod.PUTRAW)
    }

    suspend inline fun <reified T : Any> delete(): T {
        return request(HttpMethod.DELETE)
    }

    suspend inline fun <reified T : Any> postRaw(): T {
        return request(HttpMethod.POSTRAW)
    }

    /**
     * Rebuilt from raw on every read, so it reflects raw's value at request time.
     */
    val jsonBody: RequestBody
        get() = raw.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

    /**
     * Being inline and reified keeps T's actual type at each call site, which the TypeToken below
     * relies on.
     */
    suspend inline fun <reified T : Any> request(method: String): T {
        val res = when(method) {
            HttpMethod.GET -> service.get(mUrl, mParams)
            HttpMethod.POST -> service.post(mUrl, mParams)
            HttpMethod.PUT -> service.put(mUrl, mParams)
            HttpMethod.DELETE -> service.delete(mUrl, mParams)
            HttpMethod.POSTRAW -> service.postRaw(mUrl, jsonBody)
            HttpMethod.PUTRAW -> service.putRaw(mUrl, jsonBody)
            // methods without a matching service call send no request
            else -> ""
        }
        // The anonymous TypeToken subclass captures T in full, including generic arguments such as
        // a List's element type.
        return GsonUtil.fromJson<T>(res,object :TypeToken<T?>() {}.type)
    }
}
