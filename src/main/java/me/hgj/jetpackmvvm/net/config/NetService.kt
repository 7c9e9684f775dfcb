/*
 * Declares one Retrofit interface whose calls each take their URL at call time through @Url, so a
 * single interface serves any endpoint. Most replies come back as plain String text, while
 * download hands back the raw response body.
 */
package me.hgj.jetpackmvvm.net.config

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

// Without it Kotlin gives the maps a wildcard type that Retrofit refuses.
@JvmSuppressWildcards
interface NetService {

    @POST()
    suspend fun post(@Url url: String, @QueryMap params: Map<String, Any>): String

    @PUT
    @FormUrlEncoded
    suspend fun put(@Url url: String, @FieldMap params: Map<String, Any>): String

    @GET()
    suspend fun get(@Url url: String, @QueryMap params: Map<String, Any>): String

    @DELETE
    suspend fun delete(@Url url: String, @QueryMap params: Map<String, Any>): String

    @Streaming
    @GET
    suspend fun download(@Url url: String, @QueryMap params: Map<String, Any>): ResponseBody

    @POST()
    suspend fun postRaw(@Url url: String, @Body body: RequestBody): String

    @PUT
    suspend fun putRaw(@Url url: String, @Body body: RequestBody): String
}
