/*
 * Forwards a packet to the wrapped collector only when it is a DataUploadProgressPacket and drops
 * other types. Because the downstream emit suspends, upstream waits for it before sending the next
 * packet.
 */
package com.galronix.gs.online.app.ui.uav

import com.galronix.lib.unicom.protocol.base.BasePacket
import com.galronix.lib.unicom.protocol.packet.dev.DataUploadProgressPacket
import kotlinx.coroutines.flow.FlowCollector

class DownloadUavLogFilterCollector(
    private val collector: FlowCollector<BasePacket>,
    private val filter: DownloadUavLogFilter,
) : FlowCollector<BasePacket> {

    override suspend fun emit(packet: BasePacket) {
        if (packet is DataUploadProgressPacket) {
            collector.emit(packet)
        }
    }

}
