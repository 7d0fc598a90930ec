/*
 * Copies the header source's current map onto a rebuilt request before passing that request down
 * the OkHttp chain.
 */
package app.net.api.interceptor

import app.net.api.HeaderSource
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Puts the headers of the source (x-requester, imei, x-authorization, x-language) on every
 * request; a header with no value is left out. A header the call sets itself is replaced.
 */
class AuthInterceptor(private val headerSource: HeaderSource<String>) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // newBuilder works on a copy, so the caller's Request object itself is left unchanged.
        val builder = chain.request().newBuilder()
        for ((name, value) in headerSource.getHeaders()) {
            // A null value skips the header entirely, which leaves in place any value the call set
            // itself.
            if (value != null) {
                builder.header(name, value)
            }
        }
        return chain.proceed(builder.build())
    }
}
