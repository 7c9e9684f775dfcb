/*
 * Each request goes through the same three steps: build a new RestClient holding the URL and
 * either a parameter map or a raw string, call the matching method on client.service, and parse
 * the returned JSON string with GsonUtil. Most overloads parse into ApiResponse<T>, and otherGet
 * parses the whole body straight into T. Because the functions are inline with reified T, the
 * TypeToken captures the caller's actual type argument.
 */
package me.hgj.jetpackmvvm.net

import com.google.gson.reflect.TypeToken
import me.hgj.jetpackmvvm.net.config.RestClient
import me.hgj.jetpackmvvm.net.data.ApiResponse
import me.hgj.jetpackmvvm.util.GsonUtil

/**
 * The object keeps no state of its own, and each call builds its own RestClient.
 */
object NetWork {

    /**
     * With a null map, mParams keeps whatever default RestClient gives it. Otherwise the given map
     * is assigned as it is.
     */
    fun restClient(url: String, paramMap: Map<String, Any>?): RestClient {
        return RestClient().apply {
            mUrl = url
            paramMap?.let {
                mParams = paramMap
            }
        }
    }

    /**
     * Sets raw instead of mParams. The postRaw and putRaw calls then send client.jsonBody.
     */
    fun restClient(url: String, param: String): RestClient {
        return RestClient().apply {
            mUrl = url
            raw = param
        }
    }

    /**
     * This is a public inline function, so everything it touches (restClient, service, mUrl,
     * mParams) must stay public for callers' inlined code to compile.
     */
    suspend inline fun <reified T> get(rUrl: String, paramMap: Map<String, Any>?): ApiResponse<T> {
        val client = restClient(rUrl, paramMap)
        val result: String = when ("get") {
            "get" -> {
                client.service.get(client.mUrl, client.mParams)
            }
            else -> {
                ""
            }
        }
        // With T = List<User>, the token describes ApiResponse<List<User>>, so the payload inside
        // the envelope is parsed into typed User objects.
        return GsonUtil.fromJson(result, object : TypeToken<ApiResponse<T>>() {}.type)
    }

    /**
     * Skips the ApiResponse envelope and parses the whole response body as T. Use it for endpoints
     * whose JSON has no such wrapper.
     */
    suspend inline fun <reified T> otherGet(rUrl: String, paramMap: Map<String, Any>?): T {
        val client = restClient(rUrl, paramMap)
        val result: String = when ("get") {
            "get" -> {
                client.service.get(client.mUrl, client.mParams)
            }
            else -> {
                ""
            }
        }
        return GsonUtil.fromJson(result, object : TypeToken<T>() {}.type)
    }

    /**
     * Passes null, so the request uses RestClient's default mParams.
     */
    suspend inline fun <reified T> otherGet(rUrl: String): T {
        val client = restClient(rUrl, null)
        val result: String = when ("get") {
            "get" -> {
                client.service.get(client.mUrl, client.mParams)
            }
            else -> {
                ""
            }
        }
        return GsonUtil.fromJson(result, object : TypeToken<T>() {}.type)
    }

    /**
     * Sends the map through service.post and parses the reply into the same ApiResponse envelope.
     */
    suspend inline fun <reified T> post(rUrl: String, paramMap: Map<String, Any>?): ApiResponse<T> {
        val client = restClient(rUrl, paramMap)
        val jsonStr: String = when ("post") {
            "post" -> {
                client.service.post(client.mUrl, client.mParams)
            }
            else -> {
                ""
            }
        }
        return GsonUtil.fromJson(jsonStr, object : TypeToken<ApiResponse<T>>() {}.type)
    }

    /**
     * Sends the map through service.put and parses the reply into the same envelope.
     */
    suspend inline fun <reified T> put(rUrl: String, paramMap: Map<String, Any>?): ApiResponse<T> {
        val client = restClient(rUrl, paramMap)
        val jsonStr: String = when ("put") {
            "put" -> {
                client.service.put(client.mUrl, client.mParams)
            }
            else -> {
                ""
            }
        }
        return GsonUtil.fromJson(jsonStr, object : TypeToken<ApiResponse<T>>() {}.type)
    }

    /**
     * Sends the map through service.delete and parses the reply into the same envelope.
     */
    suspend inline fun <reified T> delete(rUrl: String, paramMap: Map<String, Any>?): ApiResponse<T> {
        val client = restClient(rUrl, paramMap)
        val jsonStr: String = when ("delete") {
            "delete" -> {
                client.service.delete(client.mUrl, client.mParams)
            }
            else -> {
                ""
            }
        }
        return GsonUtil.fromJson(jsonStr, object : TypeToken<ApiResponse<T>>() {}.type)
    }


    suspend inline fun <reified T> get(rUrl: String, rawJson: String): ApiResponse<T> {
        val client = restClient(rUrl, rawJson)
        val result: String = when ("get") {
            "get" -> {
                client.service.get(client.mUrl, client.mParams)
            }
            else -> {
                ""
            }
        }
        return GsonUtil.fromJson(result, object : TypeToken<ApiResponse<T>>() {}.type)
    }

    /**
     * Sends the raw string as a request body through postRaw instead of as mapped parameters.
     */
    suspend inline fun <reified T> post(rUrl: String, rawJson: String): ApiResponse<T> {
        val client = restClient(rUrl, rawJson)
        val jsonStr: String = when ("postRaw") {
            "postRaw" -> {
                client.service.postRaw(client.mUrl, client.jsonBody)
            }
            else -> {
                ""
            }
        }
        return GsonUtil.fromJson(jsonStr, object : TypeToken<ApiResponse<T>>() {}.type)
    }

    /**
     * Sends the raw string as a request body through putRaw, like the raw post overload.
     */
    suspend inline fun <reified T> put(rUrl: String, rawJson: String): ApiResponse<T> {
        val client = restClient(rUrl, rawJson)
        val jsonStr: String = when ("putRaw") {
            "putRaw" -> {
                client.service.putRaw(client.mUrl, client.jsonBody)
            }
            else -> {
                ""
            }
        }
        return GsonUtil.fromJson(jsonStr, object : TypeToken<ApiResponse<T>>() {}.type)
    }

    /**
     * Has no parameter argument, so the delete request carries only RestClient's default mParams.
     */
    suspend inline fun <reified T> delete(rUrl: String): ApiResponse<T> {
        val client = restClient(rUrl, null)
        val jsonStr: String = when ("delete") {
            "delete" -> {
                client.service.delete(client.mUrl, client.mParams)
            }
            else -> {
                ""
            }
        }
        return GsonUtil.fromJson(jsonStr, object : TypeToken<ApiResponse<T>>() {}.type)
    }

    /**
     * Sends a get request with only the default parameters and parses the reply into
     * ApiResponse<T>.
     */
    suspend inline fun <reified T> get(rUrl: String): ApiResponse<T> {
        val client = restClient(rUrl, null)
        val jsonStr: String = when ("get") {
            "get" -> {
                client.service.get(client.mUrl, client.mParams)
            }
            else -> {
                ""
            }
        }
        return GsonUtil.fromJson(jsonStr, object : TypeToken<ApiResponse<T>>() {}.type)
    }

    /**
     * Sends a post request with only the default parameters and parses the reply into
     * ApiResponse<T>.
     */
    suspend inline fun <reified T> post(rUrl: String): ApiResponse<T> {
        val client = restClient(rUrl, null)
        val jsonStr: String = when ("post") {
            "post" -> {
                client.service.post(client.mUrl, client.mParams)
            }
            else -> {
                ""
            }
        }
        return GsonUtil.fromJson(jsonStr, object : TypeToken<ApiResponse<T>>() {}.type)
    }

    /**
     * Sends a put request with only the default parameters and parses the reply into
     * ApiResponse<T>.
     */
    suspend inline fun <reified T> put(rUrl: String): ApiResponse<T> {
        val client = restClient(rUrl, null)
        val jsonStr: String = when ("put") {
            "put" -> {
                client.service.put(client.mUrl, client.mParams)
            }
            else -> {
                ""
            }
        }
        return GsonUtil.fromJson(jsonStr, object : TypeToken<ApiResponse<T>>() {}.type)
    }

}
