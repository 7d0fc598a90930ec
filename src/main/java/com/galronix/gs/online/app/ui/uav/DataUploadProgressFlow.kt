/*
 * Wraps a packet flow so that each collect runs through DataUploadProgressFilter and yields only
 * DataUploadProgressPacket values.
 */
package com.galronix.gs.online.app.ui.uav

import app.struct.packet.Packet
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DataUploadProgressFlow constructor(
        private val upstream: Flow<Packet>) : Flow<Packet> {
    override suspend fun collect(collector: FlowCollector<Packet>) {
        upstream.collect(DataUploadProgressFilter(collector))
    }
}
