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
    var userInfo: UserInfo?

    fun login(phone: String, pwd: String,imei: String,authcode: String): Deferred<BaseResponse<TokenInfo>>

    fun changePassword(pwd: String, oldPwd: String, authorization: String, lang: String): Deferred<BaseResponse<String>>

    fun submitFeedback(authorization: String, content: String): Deferred<BaseResponse<String>>

    fun clear()

    /**
     * This suspends and may return null. Callers must handle having no user.
     */
    suspend fun fetchUserInfo(): UserInfo?

    fun sendLoginCode(phone: String): Deferred<BaseResponse<String>>

    fun requestPasswordReset(phone: String): Deferred<BaseResponse<String>>
}
