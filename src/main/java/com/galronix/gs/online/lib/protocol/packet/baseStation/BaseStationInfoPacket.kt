/*
 * Abstract base-station packet that holds mode, id, connection status, error code and mission id,
 * and sets messageType to 400 at construction; subclasses define the wire layout and element
 * order.
 */
package com.galronix.gs.online.lib.protocol.packet.baseStation

import com.galronix.gs.online.lib.protocol.packet.BasePacket

abstract class BaseStationInfoPacket : BasePacket() {
    var baseStationMode: Int = 0
    var baseStationId: Int = 0
    var connectionStatus: Int = 0
    var errorCode: Int = 0
    var missionId: Long = 0

    init {
        messageType = 400
    }

    abstract override fun packetStruct(): String

    abstract override fun elements(): List<Any>

    abstract override fun applyElements(elements: List<Any?>): Int
}
