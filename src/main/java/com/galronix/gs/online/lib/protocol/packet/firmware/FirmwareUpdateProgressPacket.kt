/*
 * Base packet for firmware update progress, type 501, carrying a progress code and a status.
 */
package com.galronix.gs.online.lib.protocol.packet.firmware

import com.galronix.gs.online.lib.protocol.packet.BasePacket

abstract class FirmwareUpdateProgressPacket: BasePacket() {
    var firmwareUpdateProgress: Int = 0
    var status: Int = 0

    init {
        messageType = 501
    }
}
