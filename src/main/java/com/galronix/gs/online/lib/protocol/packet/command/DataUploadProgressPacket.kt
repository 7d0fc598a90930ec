/*
 * Progress and status fields over BasePacket; construction sets message type 531.
 */
package com.galronix.gs.online.lib.protocol.packet.command

import com.galronix.gs.online.lib.protocol.packet.BasePacket

abstract class DataUploadProgressPacket : BasePacket() {

    var dataUploadProgress: Int = 0
    var status: Int = 0

    init {
        messageType = 531
    }

}
