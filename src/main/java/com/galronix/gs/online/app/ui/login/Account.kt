/*
 * Stores one login's credentials and server type, plus late-set user info.
 */
package com.galronix.gs.online.app.ui.login

import com.galronix.gs.online.sdk.user.service.UserInfo

data class Account(var userName: String?, var pwd: String?,var serverType:String) {
    lateinit var userInfo: UserInfo
}
