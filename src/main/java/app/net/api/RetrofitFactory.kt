/*
 * Builds Retrofit instances that share one OkHttp disk cache, each with its own OkHttpClient.
 * create sets HTTP/1.1 and HTTP/2, millisecond timeouts, an optional auth interceptor, and a fixed
 * chain of header, logging and error interceptors. It then adds Gson conversion and a coroutine
 * call adapter for the given base URL.
 */
package app.net.api

import android.content.Context
import app.net.api.interceptor.AuthInterceptor
import app.net.api.interceptor.ErrorInterceptor
import app.net.api.interceptor.HttpLogInterceptor
import app.net.api.interceptor.ResponseHeaderInterceptor
import com.blankj.utilcode.util.PathUtils
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.Protocol
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.util.ArrayList
import java.util.concurrent.TimeUnit

object RetrofitFactory {

    /**
     * One HTTP cache for every client: OkHttp allows only one Cache on a directory, and each
     * plugin builds several clients.
     */
    private val cache: Cache by lazy {
        // 设置缓存大小
        val cacheSize = 100L * 1024 * 1024L
        // The size works out to 100 × 1024 × 1024 = 104,857,600 bytes. The lazy cache is created
        // on the first create call.
        Cache(File(PathUtils.getInternalAppCachePath(), "HttpCache"), cacheSize)
    }

    fun create(context: Context,
               baseUrl: String,
               authInterceptor: AuthInterceptor?=null,
               connectTimeout:Long = 15000,
               readTimeout:Long = 30000,
               writeTimeout:Long = 30000
    ): Retrofit {
        // OkHttp requires HTTP_1_1 in this list unless prior-knowledge HTTP/2 is used alone.
        val protocols: MutableList<Protocol> = ArrayList()
        protocols.add(Protocol.HTTP_1_1)
        protocols.add(Protocol.HTTP_2)
        val builder = OkHttpClient.Builder()
                .protocols(protocols)
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
        builder.cache(cache)
        // Application interceptors run in the order added, so the auth interceptor, when given,
        // sees each request first.
        authInterceptor?.let {
            builder.addInterceptor(authInterceptor)
        }
        builder.addInterceptor(ResponseHeaderInterceptor())
        // It is added twice. As a network interceptor it runs once per network request, which
        // excludes responses served entirely from the cache.
        builder.addNetworkInterceptor(ResponseHeaderInterceptor())
        builder.addInterceptor(HttpLogInterceptor().apply {
            level(HttpLogInterceptor.Level.BODY)
        })
        builder.addInterceptor(ErrorInterceptor())
        val okHttpClient = builder.build()
        val retrofit = Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                // 主机地址 - 必须以 / 结尾
                .baseUrl(baseUrl)
                .build()
        return retrofit
    }
}
