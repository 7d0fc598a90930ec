/*
 * Distinct single-bit flags, so values can be combined with bitwise or and tested with bitwise
 * and.
 */
package com.galronix.gs.online.lib.protocol.packet.mission

object MissionType {
    const val RESUME_MISSION_MASK : Int = 0x1

    const val GS_TRANSITION : Int = 0x2

    const val UAV_TRANSITION : Int = 0x4

    const val RESUME_POINT : Int = 0x8

    const val BORDER_SWEEP : Int = 0x10

    const val SPOT_TREATMENT : Int = 0x20
}
