/*
 * Base packet for a firmware update message, type 20130, carrying a firmware id and a version
 * string.
 */
package com.galronix.gs.online.lib.protocol.packet.firmware

import com.galronix.gs.online.lib.protocol.packet.BasePacket

abstract class FirmwareUpdatePacket: BasePacket() {
    var firmwareId: Int = 0
    var version: String = ""

    init {
        messageType = 20130
    }
}
