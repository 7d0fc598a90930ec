/*
 * Named integer result codes, with 0 meaning accept and 1 through 5 meaning rejections or failure.
 */
package com.galronix.gs.online.lib.protocol.packet.command

object WifiConnectResponse {
    const val ACCEPT = 0
    const val REJECT_NOT_READY = 1
    const val REJECT_NOT_ALLOW = 2
    const val REJECT_TOO_LONG  = 3
    const val REJECT_SSID_EMPTY = 4
    const val INTERNAL_FAIL    = 5
}
