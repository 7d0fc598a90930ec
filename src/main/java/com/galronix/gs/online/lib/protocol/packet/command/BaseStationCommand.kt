/*
 * Fixes the command codes 0 through 5 as compile-time constants.
 */
package com.galronix.gs.online.lib.protocol.packet.command

object BaseStationCommand {
    const val disconnect = 0
    const val online = 1
    const val offline = 2
    const val qx = 3
    const val docomo = 4
    const val ble = 5
}
