/*
 * Describes a single mission point edit: which mission, what operation, the point's type and
 * index, and its coordinates, height and speed, sent under message type 100.
 */
package com.galronix.gs.online.lib.protocol.packet.mission

import com.galronix.gs.online.lib.protocol.packet.BasePacket

abstract class MissionPointOperationPacket : BasePacket() {
    var missionId: Long = 0
    var pointOperation: Int = 0
    var pointType: Int = 0
    var pointIndex: Int = 0
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var height: Int = 0
    var speed: Int = 0

    init {
        messageType = 100
    }

    override abstract fun packetStruct(): String

    override abstract fun elements(): List<Any>

    override abstract fun applyElements(elements: List<Any?>): Int
}
