/*
 * Passes each request down the OkHttp chain and returns the response it gets back in every case.
 * For a 401 response, it reads the business code from a peeked copy of the body. When that code is
 * in TOKEN_CODES, it logs the rejection and broadcasts TokenExpired with a readable message.
 */
package app.net.api.interceptor

import app.net.api.ApiErrors
import com.galronix.gs.online.common.util.EventBus
import com.galronix.gs.online.lib.network.interceptor.TokenExpired
import com.google.gson.JsonParser
import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

/**
 * Watches for a rejected token: an HTTP 401 whose body carries one of the token codes -200 to -207
 * sends TokenExpired on the EventBus. Other 401 codes (the login errors -102 to -105) only reach
 * the caller. The response itself goes to the caller unchanged, so its error body can still be read.
 */
class ErrorInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.code == ApiErrors.UNAUTHORIZED) {
            val code = businessCode(response)
            if (code != null && code in TOKEN_CODES) {
                Timber.w("token rejected: $code ${chain.request().url}")
                // errorMessage may throw for a code it does not know. runCatching then uses the
                // raw code as the message, so the event is still sent.
                val message = runCatching { ApiErrors.errorMessage(code) }.getOrDefault(code)
                EventBus.produceEventGlobal(TokenExpired(message))
            }
        }
        return response
    }

    /** The "code" of the JSON body, read from a copy so the body stays unread for the caller. */
    private fun businessCode(response: Response): String? = try {
        // peekBody copies at most MAX_PEEK bytes. A longer body is cut short, fails to parse and
        // gives null, so no event is sent for it.
        val json = JsonParser.parseString(response.peekBody(MAX_PEEK).string())
        // Any shape other than an object with a primitive code, such as an array or a nested code
        // object, yields null.
        json.takeIf { it.isJsonObject }?.asJsonObject?.get("code")
            ?.takeIf { it.isJsonPrimitive }?.asString
    } catch (e: Exception) {
        null
    }

    companion object {
        private const val MAX_PEEK = 64L * 1024
        private val TOKEN_CODES = setOf(
            ApiErrors.JWT_AUTH_HEADER_EMPTY,
            ApiErrors.JWT_AUTH_HEADER_INVALID,
            ApiErrors.JWT_AUTH_TOKEN_EMPTY,
            ApiErrors.JWT_AUTH_TOKEN_INVALID,
            ApiErrors.JWT_AUTH_TOKEN_EXPIRED,
            ApiErrors.JWT_AUTH_ILLEGAL_ACCESS_TOKEN,
            ApiErrors.JWT_AUTH_ILLEGAL_REFRESH_TOKEN,
            ApiErrors.USER_LOGOUT
        )
    }
}
