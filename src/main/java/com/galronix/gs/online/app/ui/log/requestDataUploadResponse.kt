/*
 * Sends a data upload command through MessageGateway and suspends until a matching
 * DataUploadResponsePacket arrives, then returns it.
 */
package com.galronix.gs.online.app.ui.log

import com.galronix.gs.online.lib.protocol.packet.command.DataUploadCommandPacketImpl
import com.galronix.gs.online.lib.protocol.packet.command.DataUploadResponsePacket
import uav.control.UavController
import uav.mqtt.MessageGateway

suspend fun requestDataUploadResponse(uav: UavController, dataUploadCommand: DataUploadCommandPacketImpl, command: Int): DataUploadResponsePacket {
    return MessageGateway.sendMessageAwaitResponseAsync(uav, dataUploadCommand) {
        // Matching on command means a response to another upload command is not taken as this
        // reply.
        return@sendMessageAwaitResponseAsync it is DataUploadResponsePacket && it.command == command
    } as DataUploadResponsePacket
}
