/*
 * Sends a data upload command to the UAV and suspends until a DataUploadResponsePacket with a
 * matching command field arrives, waiting up to 60000 ms.
 */
package com.galronix.gs.online.app.ui.uav

import com.galronix.gs.online.lib.protocol.packet.command.DataUploadCommandPacketImpl
import com.galronix.gs.online.lib.protocol.packet.command.DataUploadResponsePacket
import com.google.gson.Gson
import timber.log.Timber
import uav.control.UavController

class DataUploadResponseRequest(private val dataUploadCommand: DataUploadCommandPacketImpl,
                                 private val uav: UavController,
                                 private val command: Int) {
    suspend fun run(): DataUploadResponsePacket {
        Timber.e("dataUploadResponsePacket:" + Gson().toJson(dataUploadCommand))
        // The predicate accepts only a response for the same command, which is what the cast below
        // relies on.
        val dataUploadResponsePacket = uav.sendMessageAwaitResponseAsync(dataUploadCommand,
                60000L
        ) {
            it is DataUploadResponsePacket && it.command == command
        } as DataUploadResponsePacket

        return dataUploadResponsePacket
    }
}
