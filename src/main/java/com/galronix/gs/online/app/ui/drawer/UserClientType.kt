/*
 * Holds string codes for user client types and checks a type string against the charge code.
 */
package com.galronix.gs.online.app.ui.drawer

object UserClientType {
    const val NORMAL = "1"
    const val ZRLH = "2"
    const val CHARGE = "3"

    fun isChargeMode(type: String): Boolean {
        return type.isNotEmpty() && type == CHARGE
    }
}
