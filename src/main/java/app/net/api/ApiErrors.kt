/*
 * Turns server business codes and request exceptions into localized, user-facing text.
 * errorMessage maps string business codes to string resources. exceptionMessage classifies a
 * Throwable; for a 401 it reads the error body's own code and passes it back through errorMessage.
 * Both look up strings through the Context stored by setContext, so setContext has to run before
 * either is called. Otherwise the lateinit field throws UninitializedPropertyAccessException.
 */
package app.net.api

import android.content.Context
import android.util.Log
import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.network.BaseResponse
import com.google.gson.Gson
import com.google.gson.JsonParseException
import org.json.JSONException
import retrofit2.HttpException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.nio.charset.Charset
import javax.net.ssl.SSLHandshakeException

class ApiErrors {

    companion object {

        /**
         * Business codes are strings, compared against the server's code as text. The HTTP status
         * constants below are Int values, compared with HttpException.code().
         */
        const val USER_LOGOUT = "-207"
        const val NO_PERMISSION = "-208"
        // HTTP 状态码
        const val UNAUTHORIZED = 401
        const val FORBIDDEN = 403
        const val NOT_FOUND = 404
        const val REQUEST_TIMEOUT = 408
        const val INTERNAL_SERVER_ERROR = 500
        const val BAD_GATEWAY = 502
        const val SERVICE_UNAVAILABLE = 503
        const val GATEWAY_TIMEOUT = 504
        const val UNKNOWN_CODE = "-99"
        const val REQUEST_METHOD_ERROR = "-100"
        const val USERNAME_OR_PASSWORD_EMPTY = "-101"
        const val USER_NOT_FOUND = "-102"
        const val PASSWORD_INVALID = "-103"
        const val USER_LOGGED_IN = "-104"
        const val USER_LOGGED_IN_AT_OTHER = "-105"
        const val USER_LOGGED_MANY = "-107"
        const val VERIFICATION_CODE_ERROR = "-108"
        const val CAN_NOT_LOGIN = "-109"
        const val JWT_AUTH_HEADER_EMPTY = "-200"
        const val JWT_AUTH_HEADER_INVALID = "-201"
        const val JWT_AUTH_TOKEN_EMPTY = "-202"
        const val JWT_AUTH_TOKEN_INVALID = "-203"
        const val JWT_AUTH_TOKEN_EXPIRED = "-204"
        const val JWT_AUTH_ILLEGAL_ACCESS_TOKEN = "-205"
        const val JWT_AUTH_ILLEGAL_REFRESH_TOKEN = "-206"

        /**
         * resString reads this on every lookup; it stays unset until setContext runs.
         */
        private lateinit var mContext: Context

        fun setContext(context: Context) {
            mContext = context
        }

        fun requestMethodError(): String {
            return REQUEST_METHOD_ERROR
        }

        fun errorMessage(errorCode: String): String {
            return when (errorCode) {
                // requestMethodError() returns REQUEST_METHOD_ERROR, so this branch matches
                // "-100".
                requestMethodError() -> {
                    resString(R.string.login_auth_request_method_error)
                }
                USERNAME_OR_PASSWORD_EMPTY -> {
                    resString(R.string.login_auth_username_or_pwd_empty)
                }
                USER_NOT_FOUND -> {
                    resString(R.string.login_auth_user_not_found)
                }
                PASSWORD_INVALID -> {
                    resString(R.string.login_auth_password_invalid)
                }
                USER_LOGGED_IN -> {
                    resString(R.string.login_auth_user_logged_in)
                }
                USER_LOGGED_IN_AT_OTHER -> {
                    resString(R.string.login_auth_user_logged_in_at_other)
                }
                USER_LOGGED_MANY -> {
                    resString(R.string.login_auth_user_logged_many_error)
                }
                VERIFICATION_CODE_ERROR -> {
                    resString(R.string.verification_code_error)
                }
                CAN_NOT_LOGIN -> {
                    resString(R.string.can_not_login)
                }
                JWT_AUTH_HEADER_EMPTY -> {
                    resString(R.string.jwt_auth_header_empty)
                }
                JWT_AUTH_HEADER_INVALID -> {
                    resString(R.string.jwt_auth_header_invalid)
                }
                JWT_AUTH_TOKEN_EMPTY -> {
                    resString(R.string.jwt_auth_token_empty)
                }
                JWT_AUTH_TOKEN_INVALID -> {
                    resString(R.string.jwt_auth_token_invalid)
                }
                JWT_AUTH_TOKEN_EXPIRED -> {
                    resString(R.string.jwt_auth_token_expired)
                }
                JWT_AUTH_ILLEGAL_ACCESS_TOKEN -> {
                    resString(R.string.jwt_auth_illegal_access_token)
                }
                JWT_AUTH_ILLEGAL_REFRESH_TOKEN -> {
                    resString(R.string.jwt_auth_illegal_refresh_token)
                }
                USER_LOGOUT -> {
                    resString(R.string.jwt_auth_user_logout)
                }
                NO_PERMISSION -> {
                    resString(R.string.jwt_auth_no_permission)
                }
                // UNKNOWN_CODE and any unmatched code produce the same text with the code
                // appended. For example, "-300" gives the unknown_error string followed by
                // ":-300".
                UNKNOWN_CODE -> {
                    "${resString(R.string.unknown_error)}:$errorCode"
                }
                else -> {
                    "${resString(R.string.unknown_error)}:$errorCode"
                }
            }
        }

        /**
         * The result is never null, because every branch below assigns a non-null string.
         */
        fun exceptionMessage(e: Throwable): String? {
            var errorMessage: String ?= null
            Log.e("RequestException", "stackTrace: ${e.printStackTrace()} className:${e.javaClass.simpleName} msg:${e.localizedMessage} ")
            when (e) {
                is HttpException -> {
                    val code = e.code()
                    // A 401 body carries a business code. The whole body is buffered and decoded
                    // as BaseResponse, and the code is mapped through errorMessage. A body that is
                    // absent, empty or not JSON falls back to the generic network text with the
                    // status.
                    if (code == UNAUTHORIZED) {
                        // The body is read only for a 401; every other status goes straight to its
                        // fixed string.
                        val source = e.response()?.errorBody()?.source()
                        try {
                            // Asks the source to buffer the whole body. An IOException here is
                            // only printed, and whatever was already buffered is still read below.
                            source?.request(Long.MAX_VALUE)
                        } catch (ex: IOException) {
                            ex.printStackTrace()
                        }
                        val buffer = source?.buffer()
                        val contentType = e.response()?.errorBody()?.contentType()
                        val charset: Charset = contentType?.charset(Charset.forName("UTF-8")) ?: Charset.forName("UTF-8")
                        // Reading from a clone leaves the source's own buffer unconsumed. The
                        // charset comes from the body's content type and defaults to UTF-8.
                        val bodyText: String = buffer?.clone()?.readString(charset) ?: ""
                        val parsedCode = try {
                            // The parsed code is compared as text, so a code whose string form is
                            // "-204" maps to the expired-token message.
                            Gson().fromJson(bodyText, BaseResponse::class.java)?.code?.toString()
                        } catch (ex: JsonParseException) {
                            null
                        }
                        errorMessage = if (parsedCode != null) errorMessage(parsedCode) else "${resString(R.string.network_error)}:${e.code()}"
                    } else if(code == BAD_GATEWAY) {
                        errorMessage = resString(R.string.http_error_502)
                    } else if (code == FORBIDDEN) {
                        errorMessage = resString(R.string.http_error_403)
                    } else if (code == NOT_FOUND) {
                        errorMessage = resString(R.string.http_error_404)
                    } else if (code == REQUEST_TIMEOUT) {
                        errorMessage = resString(R.string.http_error_408)
                    } else if (code == GATEWAY_TIMEOUT) {
                        errorMessage = resString(R.string.http_error_504)
                    } else if (code == INTERNAL_SERVER_ERROR) {
                        errorMessage = resString(R.string.http_error_500)
                    } else if (code == SERVICE_UNAVAILABLE) {
                        errorMessage = resString(R.string.http_error_503)
                    } else {
                        // A status without its own text, such as 418, gives the network_error
                        // string plus ":418".
                        errorMessage = "${resString(R.string.network_error)}:${e.code()}"
                    }
                }
                is JsonParseException, is JSONException -> {
                    errorMessage = resString(R.string.json_parse_exception)
                }
                is ConnectException -> {
                    errorMessage = resString(R.string.connect_exception)
                }
                is SSLHandshakeException -> {
                    errorMessage = resString(R.string.ssl_handshake_exception)
                }
                is UnknownHostException -> {
                    errorMessage = resString(R.string.unknown_host_exception)
                }
                is SocketTimeoutException, is SocketException -> {
                    errorMessage = resString(R.string.socket_timeout_exception)
                }
                is IOException -> {
                    // The exception's own message wins; the generic I/O text is used only when the
                    // exception has none.
                    errorMessage = e.message ?: resString(R.string.http_error_io)
                }
                else -> {
                    // A Throwable without a message yields the unknown_error string followed by
                    // ":null".
                    errorMessage = "${resString(R.string.unknown_error)}:${e.message}"
                }
            }
            return errorMessage
        }

        private fun resString(strResId: Int): String {
            return mContext.getString(strResId)
        }
    }
}
