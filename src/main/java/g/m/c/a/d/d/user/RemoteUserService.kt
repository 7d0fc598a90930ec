/*
 * Implements the user service against a Retrofit UserApi: every network call except submitFeedback
 * runs in async on this service's own scope, and the caller awaits the Deferred it gets back. User
 * state is shared with LocalUserService through UserStore. applySession writes the token, the
 * encrypted device id and the language into RequestHeaders whenever a user is saved or synced.
 */
package g.m.c.a.d.d.user

import com.galronix.gs.online.sdk.user.service.BaseResponse
import com.galronix.gs.online.sdk.user.service.TokenInfo
import com.galronix.gs.online.sdk.user.service.UserInfo
import app.common.util.DeviceId
import app.common.util.RsaEncryptor
import app.request.headers.RequestHeaders
import user.api.UserApi
import user.api.UserConfigService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import retrofit2.Retrofit
import java.net.URLEncoder
import java.util.Locale

class RemoteUserService(private val retrofit: Retrofit) : UserConfigService, CoroutineScope {
    /**
     * SupervisorJob keeps one failed request from cancelling the others; a failure surfaces only
     * when its Deferred is awaited.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    override val coroutineContext get() = scope.coroutineContext

    private val apiLazy = lazy { retrofit.create(UserApi::class.java) }

    override var userInfo: UserInfo?
        get() = UserStore.loadUserInfo()
        set(value) = if (value == null) clearUserInfo() else saveUserInfo(value)

    override fun login(username: String, password: String, imei: String, authcode: String): Deferred<BaseResponse<TokenInfo>> {
        // A non-empty authcode sends kick 1 (take the session over from another device), so an
        // empty string means login without a code and kick 0.
        return async { api.login(username, password, imei, authcode, if (authcode.isNotEmpty()) 1 else 0) }
    }

    override fun clearUserInfo() {
        RequestHeaders.setAuthorization(null)
        RequestHeaders.setReserved(null)
        UserStore.clearUser()
    }

    override suspend fun fetchUserInfo(): UserInfo {
        return UserStore.awaitUserInfo()
    }

    override fun sendAuthCode(telephone: String): Deferred<BaseResponse<String>> {
        return async { api.sendAuthCode(telephone) }
    }

    /**
     * Only the API is told; the stored user and headers stay as they are until clearUserInfo is
     * called.
     */
    override fun logoutAsync(authorization: String): Deferred<BaseResponse<String>> {
        return async { api.logout(authorization) }
    }

    override fun modifyPassword(authorization: String, language: String, passwd: String, oldPasswd: String): Deferred<BaseResponse<String>> {
        return async { api.modifyPassword(authorization, language, passwd, oldPasswd) }
    }

    override fun saveUserInfo(userInfo: UserInfo) {
        applySession(userInfo)
        UserStore.saveUserInfo(userInfo)
    }

    /** Applies the currently-stored user credentials to the SDK request headers. */
    override fun syncUserInfo() {
        applySession(UserStore.loadUserInfo())
    }

    /**
     * When called with null, as syncUserInfo does when nothing is stored, it nulls authorization
     * and reserved but still sets requester, device id and language.
     */
    fun applySession(userInfo: UserInfo?) {
        RequestHeaders.setAuthorization(userInfo?.tokenInfo ?.generateBearerToken())
        RequestHeaders.setReserved(userInfo?.tokenInfo ?.refreshToken)
        RequestHeaders.setRequester("gs")
        // The encrypted device id is URL-encoded as UTF-8 before it becomes the header value, so
        // any reserved characters in the ciphertext string are percent-escaped.
        val encImei = RsaEncryptor.encrypt(DeviceId.getDeviceId())
        val urlEncodedImei = URLEncoder.encode(encImei, "UTF-8")
        RequestHeaders.setImei(urlEncodedImei)
        var language = Locale.getDefault().toString()
        if (language.isBlank()) {
            language = Locale.ENGLISH.toString()
        }
        RequestHeaders.setLanguage(language)
    }

    override fun submitFeedback(authorization: String, content: String): Deferred<BaseResponse<String>> {
        // Returned without async, so this Deferred comes from UserApi itself rather than from this
        // service's scope.
        return api.userFeedback(authorization, content)
    }

    /**
     * Retrofit API, created on first use.
     */
    private val api: UserApi get() = apiLazy.value
}
