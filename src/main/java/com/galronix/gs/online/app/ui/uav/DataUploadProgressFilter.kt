/*
 * Passes only DataUploadProgressPacket values to the downstream collector and drops every other
 * packet, so downstream casts to that type hold.
 */
package com.galronix.gs.online.app.ui.uav

import app.struct.packet.Packet
import com.galronix.gs.online.lib.protocol.packet.command.DataUploadProgressPacket
import kotlinx.coroutines.flow.FlowCollector

class DataUploadProgressFilter constructor(
    private val downstream: FlowCollector<Packet>
) : FlowCollector<Packet> {
    override suspend fun emit(value: Packet) {
        if (value is DataUploadProgressPacket) {
            downstream.emit(value)
        }
    }
}
