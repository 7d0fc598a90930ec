/*
 * Abstract firmware report packet that adds thirteen integer fields, the cameraID string and
 * nightFlightSystem to the inherited header, and presets messageType to 3.
 */
package com.galronix.gs.online.lib.protocol.packet.command

import com.galronix.gs.online.lib.protocol.packet.BasePacket

abstract class SystemFirmwarePacket : BasePacket() {

    var bootupCount            = 0
    var protocolVersion        = 0
    var uavConfiguration       = 0
    var firmwareConfiguration  = 0
    var firmwarePackageVersion = 0
    var visionAppVersion       = 0
    var dsFirmwareVersion      = 0
    var sbusVersion            = 0
    var sprayVersion           = 0
    var pmuVersion             = 0
    var fcVersion              = 0
    var chmVersion             = 0
    var spraySystem            = 0
    var cameraID               = ""
    var nightFlightSystem      = 0

    /**
     * This runs only at construction, and a subclass's applyElements then overwrites messageType
     * with whatever the first list element holds.
     */
    init {
        messageType = 3
    }

    abstract override fun applyElements(elements: List<Any?>): Int

    abstract override fun elements(): MutableList<Any>

    abstract override fun packetStruct(): String

}
