/*
 * Network state codes: 0 through 5 for radio and link states, and 0x10 and 0x11 for AP status.
 */
package com.galronix.gs.online.lib.protocol.packet.command

object NetworkStatus {
    const val RADIO_OFF = 0
    const val RADIO_ON = 1
    const val CONNECTING = 2
    const val TIMEOUT = 3
    const val CONNECTED = 4
    const val DISCONNECTED = 5

    const val AP_IS_ON = 0x10
    const val AP_IS_OFF = 0x11
}
