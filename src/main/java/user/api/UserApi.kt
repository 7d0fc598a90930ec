/*
 * Declares the account HTTP endpoints that Retrofit implements: login, logout, verification-code
 * request, password change and feedback. Form endpoints send their fields URL-encoded. Endpoints
 * that need a logged-in user take the token in the x-authorization header. Every endpoint sends
 * X-Requester, "gs" unless the caller passes another value.
 */
package user.api

import com.galronix.gs.online.sdk.user.service.BaseResponse
import com.galronix.gs.online.sdk.user.service.TokenInfo
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface UserApi {
    @FormUrlEncoded
    @POST("auth/login")
    suspend fun login(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("imei") imei: String,
        @Field("authcode") authcode:String="",
        @Field("kick") kick: Int,
        @Header("X-Requester") xrequester: String="gs"
    ): BaseResponse<TokenInfo>

    @POST("auth/logout")
    suspend fun logout(
        @Header("x-authorization") authorization: String,
        @Header("X-Requester") xrequester: String="gs"
    ): BaseResponse<String>

    @FormUrlEncoded
    @POST("v2/common/sendLoginVerCode")
    suspend fun sendAuthCode(
        @Field("telephone") telephone: String,
        @Field("type") type: String="8",
        @Header("X-Requester") xrequester: String="gs"
    ): BaseResponse<String>

    @FormUrlEncoded
    @POST("gs/modifyUserPassword")
    suspend fun modifyPassword(
        @Header("x-authorization") authorization: String,
        @Header("x-language") language: String,
        @Field("passwd") passwd: String,
        @Field("oldPasswd") oldPasswd: String,
        @Header("X-Requester") xrequester: String="gs"
    ): BaseResponse<String>

    /**
     * Not a suspend function: it returns a Deferred at once and the caller awaits the response
     * from it.
     */
    @FormUrlEncoded
    @POST("gs/userFeedback")
    fun userFeedback(
        @Header("x-authorization") authorization: String,
        @Field("content") content: String,
        @Header("X-Requester") xrequester: String="gs"
    ): Deferred<BaseResponse<String>>
}
