/*
 * Command and response code fields over BasePacket; construction sets message type 530.
 */
package com.galronix.gs.online.lib.protocol.packet.command

import com.galronix.gs.online.lib.protocol.packet.BasePacket

abstract class DataUploadResponsePacket : BasePacket() {

    var command: Int = 0
    var dataUploadResponse: Int = 0

    init {
        messageType = 530
    }

}
