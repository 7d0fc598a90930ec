package com.galronix.gs.online.app.ui.login

import androidx.annotation.Keep
import com.galronix.gs.online.sdk.user.service.UserInfo

/**
 * Authentication result : success (user details) or error message.
 */
@Keep
data class LoginResult(
        val success: UserInfo? = null,
        val error: Int? = null,
        val errorMessage: String? = null
)
