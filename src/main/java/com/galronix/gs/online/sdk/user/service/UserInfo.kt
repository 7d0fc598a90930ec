/*
 * Pairs a user id with optional token data; only userName is mutable.
 */
package com.galronix.gs.online.sdk.user.service

import androidx.annotation.Keep

@Keep
data class UserInfo(
        val userId: Int,
        val tokenInfo: TokenInfo?,
        val avail: Boolean = true,
        var userName: String = ""
)
