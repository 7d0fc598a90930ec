/*
 * Command codes 1 to 3 for enabling local mode, disabling it, and modem setting.
 */
package com.galronix.lib.unicom.protocol.constant

object LocalModeCommand {

    const val ENABLE_LOCAL_MODE: Int = 1
    const val DISABLE_LOCAL_MODE: Int = 2
    const val MODEM_SETTING: Int = 3

}
