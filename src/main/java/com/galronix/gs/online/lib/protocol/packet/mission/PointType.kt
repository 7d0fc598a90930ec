/*
 * Point type codes to compare by equality; 1 is unassigned, and 3 to 6 are consecutive.
 */
package com.galronix.gs.online.lib.protocol.packet.mission

object PointType {
    const val UAV_TRANSITION_POINT = 0

    const val GS_TRANSITION_POINT = 2

    const val WAYPOINT = 3

    const val ENTRY_POINT = 4

    const val EXIT_POINT = 5

    const val RESUME_POINT = 6
}
