package me.hgj.jetpackmvvm.net.config

import com.google.gson.reflect.TypeToken
import me.hgj.jetpackmvvm.util.GsonUtil
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

/**
 * Holds one request's settings. Set mUrl, mParams or raw before calling a verb.
 */
class RestClient() {
    val service: NetService by lazy { ServiceCreator.service }

    var mUrl = ""
    var mParams: Map<String, Any> = HashMap()
    /**
     * Only postRaw and putRaw send this.
     */
    var raw = ""

    suspend inline fun <reified T : Any> get(): T {
        return request("get")
    }

    suspend fun <T> download(): ResponseBody {
        return ServiceCreator.service.download(mUrl, mParams)
    }

    suspend inline fun <reified T : Any> post(): T {
        return request("post")
    }

    suspend inline fun <reified T : Any> upload(): T {
        return request("upload")
    }

    suspend inline fun <reified T : Any> postUpload(): T {
        return request("postAndUpload")
    }

    suspend inline fun <reified T : Any> put(): T {
        return request("put")
    }

    suspend inline fun <reified T : Any> putRaw(): T {
        return request("putRaw")
    }

    suspend inline fun <reified T : Any> delete(): T {
        return request("delete")
    }

    suspend inline fun <reified T : Any> postRaw(): T {
        return request("postRaw")
    }

    /**
     * raw is sent as-is as a JSON body, so an empty raw sends an empty body.
     */
    val jsonBody: RequestBody
        get() = raw.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

    /**
     * Inline and reified so the TypeToken below captures the caller's real T. An erased T would
     * lose generic arguments such as List<Item>.
     */
    suspend inline fun <reified T : Any> request(method: String): T {
        val res = when(method) {
            "get" -> service.get(mUrl, mParams)
            "post" -> service.post(mUrl, mParams)
            "put" -> service.put(mUrl, mParams)
            "delete" -> service.delete(mUrl, mParams)
            "postRaw" -> service.postRaw(mUrl, jsonBody)
            "putRaw" -> service.putRaw(mUrl, jsonBody)
            // methods without a matching service call send no request
            else -> ""
        }
        // The anonymous TypeToken subclass keeps nested type arguments for Gson.
        return GsonUtil.fromJson<T>(res,object :TypeToken<T?>() {}.type)
    }
}
