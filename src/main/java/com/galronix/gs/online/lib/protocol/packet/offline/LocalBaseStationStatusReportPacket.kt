/*
 * Abstract status report packet that adds base station status fields to the inherited header,
 * fixes the message type at 40010 and zeroes its own fields on construction. Subclasses supply the
 * layout and the list conversion.
 */
package com.galronix.gs.online.lib.protocol.packet.offline

import com.galronix.gs.online.lib.protocol.packet.BasePacket

/**
 * STATUS REPORT
 * @property baseStationId
 * Local Base Station id
 */
abstract class LocalBaseStationStatusReportPacket(): BasePacket() {


    /**
     * Local Base Station id
     */
    var baseStationId: Int

    var version: Int

    var latitude: Double
    var longitude: Double
    var altitude: Double

    var operationStatus: Int
    var timeToShutdown: Int
    var timeToLowPowerWarning: Int

    var mainBatteryVoltage: Float

    var deviceTemperature: Int


    /**
     * Each uninitialized property must be set here. mainBatteryVoltage is a Float, unlike the
     * Double coordinates.
     */
    init {
        messageType = 40010

        baseStationId = 0
        version = 0
        latitude = 0.0
        longitude = 0.0
        altitude = 0.0
        operationStatus = 0
        timeToShutdown = 0
        timeToLowPowerWarning = 0
        mainBatteryVoltage = 0f
        deviceTemperature = 0

    }

    abstract override fun packetStruct(): String

    abstract override fun elements(): MutableList<Any>

    abstract override fun applyElements(elements: List<Any?>): Int
}
