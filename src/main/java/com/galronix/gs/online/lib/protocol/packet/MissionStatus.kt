/*
 * Values 1 and 2, the two that missionStatusName matches exactly.
 */
package com.galronix.gs.online.lib.protocol.packet

object MissionStatus
{
    const val MISSION_LOADED = 0x000001
    const val MISSION_VALID = 0x000002
}
