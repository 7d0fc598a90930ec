/*
 * Holds a user's access and refresh tokens and account id, mapped by Gson from snake_case JSON
 * keys, and formats the access token as a Bearer credential.
 */
package com.galronix.gs.online.sdk.user.service

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TokenInfo(
    /**
     * token 身份认证token
     */
    @SerializedName("access_token")
    val accessToken: String,
    /**
     * refresh token 刷新ToKen
     */
    @SerializedName("refresh_token") val refreshToken: String,
    /**
     * account id 主账号id
     */
    @SerializedName("user_id") val userId: Int
) {
    /**
     * 获取用户令牌
     */
    fun generateBearerToken(): String {
        // For accessToken "abc" this returns "Bearer abc".
        return "Bearer $accessToken"
    }
}
