/*
 * Integer codes for the seven firmware update stages, in order from idle through download and
 * validation to completion at 6.
 */
package com.galronix.gs.online.lib.protocol.packet.firmware

object FirmwareUpdateProgress {
    const val IDLE = 0
    const val REQUEST_FIRMWARE_FROM_BACKEND = 1
    const val DOWNLOAD_FIRMWARE_PACKAGE = 2
    const val VALIDATE_FIRMWARE = 3
    const val PROCESS_FIRMWARE = 4
    const val UPDATE_FIRMWARE = 5
    const val UPDATE_COMPLETE = 6
}
