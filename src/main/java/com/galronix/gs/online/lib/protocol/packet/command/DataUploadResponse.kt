/*
 * Upload reply codes: 0 accepts, and every other constant here, 1 to 5 plus 254 and 255, is a
 * rejection.
 */
package com.galronix.gs.online.lib.protocol.packet.command

object DataUploadResponse {
    const val ACCEPT = 0
    const val REJECT_NOT_READY = 1
    const val REJECT_IN_OPERATION = 2
    const val REJECT_BATTERY_TOO_LOW = 3
    const val REJECT_BATTERY_NOT_CONNNECTED = 4
    const val REJECT_WIFI_NOT_CONNECTED = 5
    const val REJECT_FEATRUE_NOT_AVAILABLE = 255
    const val REJECT_COMMAND_INVALID = 254
}
