/*
 * Groups three Int constants, 0 to 2, for position service types.
 */
package com.galronix.gs.online.lib.protocol.packet.offline

object PrecisePositionServiceType {
    const val NO_PPS:Int = 0

    const val QIAN_XUN:Int = 1

    const val DO_CO_MO:Int = 2
}
