/*
 * Adds a mission id and a completed-waypoint index to the shared packet header, leaving the wire
 * layout to subclasses.
 */
package com.galronix.gs.online.lib.protocol.packet.mission

import com.galronix.gs.online.lib.protocol.packet.BasePacket

abstract class CompleteWayPointsPacket : BasePacket() {
    var missionId: Long = 0
    var indexOfWayPointCompleted: Int = 0

    init {
        messageType = 101
    }

    override abstract fun packetStruct(): String

    override abstract fun elements(): List<Any>

    override abstract fun applyElements(elements: List<Any?>): Int

}
