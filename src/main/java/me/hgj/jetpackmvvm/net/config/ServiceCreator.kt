/*
 * Builds one Retrofit instance when this object is first used, taking the base URL from the
 * project configuration. Its OkHttp client gets 60-second timeouts and the interceptors registered
 * in ProjectInit, and RetrofitUrlManager wraps the client so the host can be changed per request.
 * Callers get NetService or any other interface through create.
 */
package me.hgj.jetpackmvvm.net.config

import java.util.concurrent.TimeUnit
import me.hgj.jetpackmvvm.app.ConfigKey
import me.hgj.jetpackmvvm.app.ProjectInit
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object ServiceCreator {
    /**
     * Read during object initialisation, so the configuration must already be set, and the cast
     * throws if the value is not a String.
     */
    private val BASE_URL = ProjectInit.getConfiguration(ConfigKey.API_HOST) as String
    private val retrofit: Retrofit

    init {
        // Retrofit tries converters in order: the scalars one claims String replies and bodies,
        // and Gson takes every other type.
        retrofit = Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .client(RetrofitUrlManager.getInstance().with(okHttpClientBuild()).build())
            .build()
    }

    private fun okHttpClientBuild(): OkHttpClient.Builder {
        val interceptors = ProjectInit.getInterceptor()
        val builder = OkHttpClient.Builder()
        // The call timeout bounds the whole call, including reading the body, while the connect
        // timeout bounds only opening the connection.
        builder.callTimeout(
            TIME_OUT,
            TimeUnit.SECONDS
        )
        builder.connectTimeout(
            TIME_OUT,
            TimeUnit.SECONDS
        )
        if (interceptors.isNotEmpty()) {
            for (interceptor in interceptors) {
                builder.addInterceptor(interceptor)
            }
        }
        return builder
    }

    fun <T> create(serviceClass: Class<T>): T {
        return retrofit.create(serviceClass)
    }

    /**
     * Each read calls retrofit.create and returns a new proxy.
     */
    val service: NetService
        get() = create(NetService::class.java)

    private const val TIME_OUT: Long = 60
}
