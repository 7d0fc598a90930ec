/*
 * Integer codes 1 to 3 for the login type: phone, email, username.
 */
package com.galronix.gs.online.app.ui.drawer

//账号登录类型
object AccountType {
    const val PHONE = 0x01
    const val EMAIL = 0x02
    const val USERNAME = 0x03
}
