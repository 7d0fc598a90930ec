/*
 * Integer codes for a firmware update reply: 0 accepts, and 1 through 4 give rejection reasons.
 */
package com.galronix.gs.online.lib.protocol.packet.firmware

object FirmwareUpdateResponse {
    const val ACCEPT = 0
    const val REJECT_NOT_READY = 1
    const val REJECT_IN_OPERATION = 2
    const val REJECT_BATTERY_TOO_LOW = 3
    const val REJECT_BATTERY_NOT_CONNECTED = 4
}
