/*
 * Single-bit flags, so several settings can be combined in one Int with bitwise or.
 */
package com.galronix.gs.online.lib.protocol.packet.mission

object OperationSettings {
    const val SPRAY_DURING_AVOIDANCE : Int = 0x1

    const val ALLOW_NIGHT_OPERATION : Int = 0x2

    const val ALLOW_NIGHT_OPERATION_WITH_LIGHT : Int = 0x4
}
