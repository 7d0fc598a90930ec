package g.m.c.a.d.d.user

import com.galronix.gs.online.sdk.user.service.BaseResponse
import com.galronix.gs.online.sdk.user.service.TokenInfo
import com.galronix.gs.online.sdk.user.service.UserInfo
import app.common.util.DeviceId
import app.request.headers.RequestHeaders
import com.example.client.online.sdk.account.api.UserConfigService
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import java.util.Locale

class LocalUserService : UserConfigService {

    /**
     * Stub: resolves at once with an empty response; no credentials are checked.
     */
    override fun login(username: String, password: String, imei: String, authcode: String): Deferred<BaseResponse<TokenInfo>> {
        return CompletableDeferred(BaseResponse.empty<TokenInfo>())
    }

    override fun logout() {
        // Clears headers before stored data so no later request sends a token for a removed user.
        RequestHeaders.setAuthorization(null)
        RequestHeaders.setReserved(null)
        UserStore.clearUser()
    }

    override suspend fun getStoredUserInfo(): UserInfo {
        return UserStore.awaitUserInfo()
    }

    override fun sendAuthCode(telephone: String): Deferred<BaseResponse<String>> {
        return CompletableDeferred(BaseResponse.success("Success"))
    }

    override fun logoutRemote(authorization: String): Deferred<BaseResponse<String>> {
        return CompletableDeferred(BaseResponse.success("Success"))
    }

    override fun getCurrentUser(): UserInfo? {
        return UserStore.loadUserInfo()
    }

    override fun modifyPassword(authorization: String, language: String, passwd: String, oldPasswd: String): Deferred<BaseResponse<String>> {
        // do nothing
        return CompletableDeferred(BaseResponse.empty())
    }

    override fun saveUser(userInfo: UserInfo) {
        // Headers are set before persisting, so requests made right after saving already carry the
        // new token.
        updateSdkCredentials(userInfo)
        UserStore.saveUserInfo(userInfo)
    }

    /**
     * A null user or token clears authorization and reserved headers but still sets requester,
     * device id and language.
     */
    fun updateSdkCredentials(userInfo: UserInfo?) {
        RequestHeaders.setAuthorization(userInfo?.tokenInfo?.generateBearerToken())
        RequestHeaders.setReserved(userInfo?.tokenInfo?.refreshToken)
        RequestHeaders.setRequester("gs")
        RequestHeaders.setImei(DeviceId.getDeviceId())
        // Locale.toString can be empty for a locale with no language; English then stands in.
        var language = Locale.getDefault().toString()
        if (language.isBlank()) {
            language = Locale.ENGLISH.toString()
        }
        RequestHeaders.setLanguage(language)
    }

    override fun uploadContent(authorization: String, content: String): Deferred<BaseResponse<String>> {
        return CompletableDeferred(BaseResponse.empty())
    }
}
