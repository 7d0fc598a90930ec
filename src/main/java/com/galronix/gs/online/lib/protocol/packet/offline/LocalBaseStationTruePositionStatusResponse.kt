/*
 * Holds the fields and fixed type code of a base-station true-position status response, and leaves
 * the wire layout, reading and writing to a subclass.
 */
package com.galronix.gs.online.lib.protocol.packet.offline

import com.galronix.gs.online.lib.protocol.packet.BasePacket

abstract class LocalBaseStationTruePositionStatusResponse : BasePacket() {
    var acquisitionStatus:Int = 0
    var positionAcqType:Int = 0
    var precisePositionServiceInUse:Int = 0
    var acqTime:Int = 0
    var remainingAcquisitionTime:Int = 0
    var latitude:Double = 0.0
    var longitude:Double = 0.0
    var altitude:Double = 0.0
    var latitudeStd:Float = 0f
    var longitudeStd:Float = 0f
    var altitideStd:Float = 0f
    var errorCode:Int = 0
    var basestationId:Int = 0
    init {
        // Set at construction, so a new instance already carries this type code; applyElements
        // later overwrites it with element 0.
        messageType = 40012
    }

    abstract override fun applyElements(elements: List<Any?>): Int

    abstract override fun elements(): MutableList<Any>

    abstract override fun packetStruct(): String
}
