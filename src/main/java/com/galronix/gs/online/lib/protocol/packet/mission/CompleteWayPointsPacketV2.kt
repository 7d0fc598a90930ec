/*
 * Extends the waypoint-completed message with the position where it was completed, a position
 * error and a sprayed volume, under its own message type.
 */
package com.galronix.gs.online.lib.protocol.packet.mission

import com.galronix.gs.online.lib.protocol.packet.BasePacket

abstract class CompleteWayPointsPacketV2 : BasePacket() {
    var missionId: Long = 0
    var indexOfWayPointCompleted: Int = 0
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var positionError: Int = 0
    var sprayedVolume: Int = 0

    init {
        messageType = 103
    }

    override abstract fun packetStruct(): String

    override abstract fun elements(): List<Any>

    override abstract fun applyElements(elements: List<Any?>): Int
}
