/*
 * Declares the base-station true-position request over BasePacket: an id, acquisition type and
 * time, a latitude, longitude and altitude triple as Doubles, and a matching standard-deviation
 * triple as Floats.
 */
package com.galronix.gs.online.lib.protocol.packet.offline

import com.galronix.gs.online.lib.protocol.packet.BasePacket

abstract class LocalSetBasestationTruePositionRequest: BasePacket(){
    init {
        // Set at construction; parsing replaces it with the received value.
        messageType = 20311
    }

    var basestationId: Int = 0

    var positionAcqType: Int = 0

    var acqTime: Int = 0

    var latitude: Double = 0.0

    var longitude: Double = 0.0

    var altitude: Double = 0.0

    var latitudeStd: Float = 0f

    var longitudeStd: Float = 0f

    var altitudeStd: Float = 0f

    override abstract fun packetStruct(): String

    override abstract fun elements(): List<Any>

    override abstract fun applyElements(elements: List<Any?>): Int
}
