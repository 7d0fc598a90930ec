/*
 * Single-bit flags for an operation status word, tested with bitwise and; bits 0 to 9 are
 * consecutive, then HOVER and FLIGHT_HEIGHT_OUT_RANGE use bits 24 and 25.
 */
package com.galronix.gs.online.lib.protocol.packet

object OperationStatus
{
    const val EMPTY_TANK = 0x000001
    const val SMART_BATTERY_CONNECTION = 0x000002
    const val BACKUP_BATTERY_CONNECTION = 0x000004
    const val MAIN_BATTERY_LOW_POWER = 0x000008
    const val BACKUP_BATTERY_LOW_POWER = 0x000010
    const val SPRAY = 0x000020
    const val MOTOR = 0x000040
    const val NIGHT_LIGHT = 0x000080
    const val PERFORM_AVOIDANCE = 0x000100
    const val PERFORM_GUIDANCE = 0x000200
    const val FLIGHT_HEIGHT_OUT_RANGE = 0x2000000
    const val HOVER = 0x1000000
}
