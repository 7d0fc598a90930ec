/*
 * Passes the request on, then writes one verbose line with the response code, the URL and every
 * header as name=value separated by commas. The response is returned untouched.
 */
package app.net.api.interceptor

import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

/**
 * Logs the status and headers of each response. RetrofitFactory adds it both as an application
 * interceptor (what the caller gets, cache hits included) and as a network interceptor (what the
 * server sent, once per network request, redirects and retries included).
 */
class ResponseHeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val headers = response.headers
        // response.request.url is the URL that produced this response, which after a redirect
        // differs from the one first asked for.
        Timber.tag("HttpHeaders").v(
            "${response.code} ${response.request.url} " +
                    (0 until headers.size).joinToString { "${headers.name(it)}=${headers.value(it)}" })
        return response
    }
}
