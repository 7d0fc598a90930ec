/*
 * Implements the user service without any network: login, feedback and password changes return an
 * already completed empty response, and auth-code sends and logout return an already completed
 * success. User state lives in UserStore. Saving or syncing a user also rewrites the shared
 * RequestHeaders from its token, while clearing drops the authorization and reserved headers
 * before removing the stored user.
 */
package g.m.c.a.d.d.user

import com.galronix.gs.online.sdk.user.service.BaseResponse
import com.galronix.gs.online.sdk.user.service.TokenInfo
import com.galronix.gs.online.sdk.user.service.UserInfo
import app.common.util.DeviceId
import app.request.headers.RequestHeaders
import user.api.UserConfigService
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import java.util.Locale

class LocalUserService : UserConfigService {

    /**
     * Reads go through UserStore's cache. Assigning null clears the user and its headers; any
     * other value saves it and refreshes the headers.
     */
    override var userInfo: UserInfo?
        get() = UserStore.loadUserInfo()
        set(value) = if (value == null) clearUserInfo() else saveUserInfo(value)

    override fun login(username: String, password: String, imei: String, authcode: String): Deferred<BaseResponse<TokenInfo>> {
        return CompletableDeferred(BaseResponse.empty<TokenInfo>())
    }

    override fun clearUserInfo() {
        RequestHeaders.setAuthorization(null)
        RequestHeaders.setReserved(null)
        UserStore.clearUser()
    }

    /**
     * Returns at once only if the cached user reports avail; otherwise it suspends until UserStore
     * emits the next user.
     */
    override suspend fun fetchUserInfo(): UserInfo {
        return UserStore.awaitUserInfo()
    }

    override fun sendAuthCode(telephone: String): Deferred<BaseResponse<String>> {
        return CompletableDeferred(BaseResponse.success("Success"))
    }

    override fun logoutAsync(authorization: String): Deferred<BaseResponse<String>> {
        return CompletableDeferred(BaseResponse.success("Success"))
    }

    override fun modifyPassword(authorization: String, language: String, passwd: String, oldPasswd: String): Deferred<BaseResponse<String>> {
        // do nothing
        return CompletableDeferred(BaseResponse.empty())
    }

    override fun saveUserInfo(userInfo: UserInfo) {
        updateSdkCredentials(userInfo)
        UserStore.saveUserInfo(userInfo)
    }

    /** Applies the stored user's token to the request headers again. */
    override fun syncUserInfo() {
        updateSdkCredentials(UserStore.loadUserInfo())
    }

    /**
     * A null user or token sets the authorization and reserved headers to null, but requester,
     * device id and language are always written. The device id is sent as is here, whereas
     * RemoteUserService encrypts it.
     */
    fun updateSdkCredentials(userInfo: UserInfo?) {
        RequestHeaders.setAuthorization(userInfo?.tokenInfo?.generateBearerToken())
        RequestHeaders.setReserved(userInfo?.tokenInfo?.refreshToken)
        RequestHeaders.setRequester("gs")
        RequestHeaders.setImei(DeviceId.getDeviceId())
        var language = Locale.getDefault().toString()
        // An empty default locale such as Locale.ROOT would yield a blank language, so English is
        // sent instead.
        if (language.isBlank()) {
            language = Locale.ENGLISH.toString()
        }
        RequestHeaders.setLanguage(language)
    }

    override fun submitFeedback(authorization: String, content: String): Deferred<BaseResponse<String>> {
        return CompletableDeferred(BaseResponse.empty())
    }
}
