/*
 * Base packet for a firmware update response, type 500, carrying a single response code.
 */
package com.galronix.gs.online.lib.protocol.packet.firmware

import com.galronix.gs.online.lib.protocol.packet.BasePacket

abstract class FirmwareUpdateResponsePacket: BasePacket() {
    var firmwareUpdateResponse: Int = 0

    init {
        messageType = 500
    }
}
