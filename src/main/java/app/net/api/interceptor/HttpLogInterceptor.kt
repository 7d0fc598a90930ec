/*
 * Builds one log entry for the outgoing request and one for the response, at the detail of the
 * current level, and passes the call on unchanged. The level can be changed from any thread
 * through level(). Each intercept reads it once, so both entries of a call use the same level.
 * Bodies are copied rather than consumed: the request body is written into a buffer and the
 * response body is peeked.
 */
package app.net.api.interceptor

import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okio.Buffer
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Logs each call through Timber: BASIC the request line and the status with its duration, HEADERS
 * also the headers, BODY also the text bodies (up to MAX_BODY bytes each). The token header is
 * logged as "██" so it never reaches the log files.
 */
class HttpLogInterceptor : Interceptor {

    enum class Level { NONE, BASIC, HEADERS, BODY }

    /**
     * Volatile so that a level set on one thread is seen by the threads running calls.
     */
    @Volatile
    private var level = Level.NONE

    fun level(level: Level) {
        this.level = level
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val level = this.level
        val request = chain.request()
        if (level == Level.NONE) return chain.proceed(request)

        val log = StringBuilder("--> ${request.method} ${request.url}")
        if (level >= Level.HEADERS) appendHeaders(log, request.headers)
        val requestBody = request.body
        if (level == Level.BODY && requestBody != null) {
            // Duplex and one-shot bodies cannot be written twice, and writing them here would use
            // them up before the server gets them. For those, only the type and size are logged,
            // and a length of -1 means unknown.
            if (isText(requestBody.contentType()) && !requestBody.isDuplex() && !requestBody.isOneShot()) {
                val buffer = Buffer()
                requestBody.writeTo(buffer)
                // At most MAX_BODY bytes are read, so a 100 KiB JSON body logs only its first 64
                // KiB.
                log.append('\n').append(buffer.readUtf8(minOf(buffer.size, MAX_BODY)))
            } else {
                log.append("\n(${requestBody.contentType()} body, ${requestBody.contentLength()} bytes)")
            }
        }
        Timber.tag(TAG).d(log.toString())

        val start = System.nanoTime()
        val response = try {
            chain.proceed(request)
        } catch (e: Exception) {
            Timber.tag(TAG).d("<-- HTTP FAILED ${request.url}: $e")
            // The failure is logged and then rethrown, so the caller still sees it.
            throw e
        }
        // The time covers the rest of the chain, including the network, and excludes the logging
        // of the request.
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start)
        val answer = StringBuilder("<-- ${response.code} ${response.message} ${response.request.url} (${tookMs}ms)")
        if (level >= Level.HEADERS) appendHeaders(answer, response.headers)
        if (level == Level.BODY && isText(response.body?.contentType())) {
            // A response without a body has no content type, so isText is false. peekBody leaves
            // the body readable for the caller.
            answer.append('\n').append(response.peekBody(MAX_BODY).string())
        }
        Timber.tag(TAG).d(answer.toString())
        return response
    }

    private fun appendHeaders(log: StringBuilder, headers: Headers) {
        for (i in 0 until headers.size) {
            val name = headers.name(i)
            // Compared without regard to case, because HTTP header names are case-insensitive.
            val value = if (name.equals(AUTHORIZATION, ignoreCase = true)) "██" else headers.value(i)
            log.append('\n').append(name).append(": ").append(value)
        }
    }

    /**
     * "application/json; charset=utf-8" counts as text through its subtype, while "image/png" does
     * not.
     */
    private fun isText(type: MediaType?): Boolean = type != null &&
            (type.type == "text" || type.subtype.contains("json") || type.subtype.contains("xml") ||
                    type.subtype == "x-www-form-urlencoded")

    companion object {
        private const val TAG = "Http"
        private const val AUTHORIZATION = "x-authorization"
        private const val MAX_BODY = 64L * 1024
    }
}
