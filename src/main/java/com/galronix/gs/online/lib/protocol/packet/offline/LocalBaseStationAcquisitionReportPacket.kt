/*
 * Abstract acquisition report packet that adds base station fields to the inherited packet header,
 * fixes the message type and zeroes its own fields on construction. Subclasses supply the wire
 * layout and the list conversion in both directions through the three abstract methods.
 */
package com.galronix.gs.online.lib.protocol.packet.offline

import com.galronix.gs.online.lib.protocol.packet.BasePacket

/**
 * ACQUISITION REPORT
 * @property baseStationId
 * Local Base Station id
 */
abstract class LocalBaseStationAcquisitionReportPacket(): BasePacket() {


    /**
     * Local Base Station id
     */
    var baseStationId: Int

    /**
     * See [LocalBaseStationAcquisitionMode]
     */
    var acquisitionMode: Int

    var elapseAcqTime: Int

    var estimatedAcqTimeLeft: Int

    /**
     * See [LocalBaseStationPoisitionAcquisitionType]
     */
    var precisePositionServiceTypeInUse: Int

    var numberOfSatellites: Int

    var gpsPositionType: Int

    var latitude: Double

    var longitude: Double

    var altitude: Double



    /**
     * Properties declared without initializers must all be assigned here. The fixed message type
     * 40011 marks every instance as this report.
     */
    init {
        messageType = 40011

        baseStationId = 0
        acquisitionMode = 0
        elapseAcqTime = 0
        estimatedAcqTimeLeft = 0
        precisePositionServiceTypeInUse = 0
        numberOfSatellites = 0
        gpsPositionType = 0
        latitude = 0.0
        longitude = 0.0
        altitude = 0.0

    }

    abstract override fun packetStruct(): String

    abstract override fun elements(): MutableList<Any>

    abstract override fun applyElements(elements: List<Any?>): Int
}
