/*
 * Flags 1, 2, 4 and 8, plus the two-bit masks 0x300 and 0x3000, for testing an operation mode with
 * bitwise and.
 */
package com.galronix.gs.online.lib.protocol.packet

object OperationMode
{
    const val NIGHT_MODE = 0x000001
    const val AVOIDANCE = 0x000002
    const val SPRAY_DEGRADATION = 0x000004
    const val NIGHT_WITH_LIGHT_MODE = 0x000008

    const val SPRAY_MODE = 0x000300
    const val NIGHT_LIGHT_MODE = 0x003000
}
