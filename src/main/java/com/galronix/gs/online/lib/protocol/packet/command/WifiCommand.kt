/*
 * Named integer codes for Wi-Fi actions, with the radio codes at 0 and 15.
 */
package com.galronix.gs.online.lib.protocol.packet.command

object WifiCommand {
    const val CONNECT_WIFI      = 1
    const val TURNON_AP_MODE    = 2
    const val TURNOFF_AP_MODE   = 3
    const val TURNON_WIFI_RADIO = 0
    const val TURNOFF_WIFI_RADIO = 15
}
