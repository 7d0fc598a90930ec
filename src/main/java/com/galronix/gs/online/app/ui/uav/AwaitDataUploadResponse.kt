/*
 * Sends a data upload command to the UAV and suspends until a matching response packet arrives.
 */
package com.galronix.gs.online.app.ui.uav

import com.galronix.gs.online.lib.protocol.packet.command.DataUploadCommandPacketImpl
import com.galronix.gs.online.lib.protocol.packet.command.DataUploadResponsePacket
import uav.control.UavController

/**
 * Only a DataUploadResponsePacket with the same command passes the predicate, so the cast of the
 * result holds.
 */
suspend fun awaitDataUploadResponse(
    uav: UavController, dataUploadCommand: DataUploadCommandPacketImpl,
    command: Int
): DataUploadResponsePacket = uav.sendMessageAwaitResponseAsync(dataUploadCommand) { response ->
    response is DataUploadResponsePacket && response.command == command
} as DataUploadResponsePacket
