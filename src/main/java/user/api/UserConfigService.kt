package user.api

import com.galronix.gs.online.sdk.user.service.BaseResponse
import com.galronix.gs.online.sdk.user.service.TokenInfo
import com.galronix.gs.online.sdk.user.service.UserInfo
import kotlinx.coroutines.Deferred

/**
 * Calls that need a token take the authorization string explicitly instead of reading it from
 * userInfo.
 */
interface UserConfigService {
    /**
     * The stored user (UserStore), or null when nobody is logged in. Setting it saves the user, or
     * clears it when set to null.
     */
    var userInfo: UserInfo?

    fun login(username: String, password: String, imei: String, authcode: String): Deferred<BaseResponse<TokenInfo>>

    /** Keeps the user after login: the request headers take its token and UserStore stores it. */
    fun saveUserInfo(userInfo: UserInfo)

    /** Applies the stored user's token to the request headers again. */
    fun syncUserInfo()

    /** Drops the token from the request headers and the stored user (local logout). */
    fun clearUserInfo()

    fun logoutAsync(authorization: String): Deferred<BaseResponse<String>>

    fun modifyPassword(authorization: String, language: String, passwd: String, oldPasswd: String): Deferred<BaseResponse<String>>

    fun submitFeedback(authorization: String, content: String): Deferred<BaseResponse<String>>

    /**
     * This suspends until a user is stored. Callers must handle having no user.
     */
    suspend fun fetchUserInfo(): UserInfo?

    fun sendAuthCode(telephone: String): Deferred<BaseResponse<String>>
}
