/*
 * Suspends until the UAV's packet flow yields a NetworkStatusPacket_v2, skips earlier packets, and
 * returns the first match.
 */
package com.galronix.gs.online.app.ui.uav

import com.galronix.lib.unicom.protocol.packet.dev.NetworkStatusPacket_v2
import kotlinx.coroutines.flow.first

suspend fun DownloadUavLogBlock.fetchNetworkPacket(): NetworkStatusPacket_v2 {
    return uav.packetFlow.first {
        it is NetworkStatusPacket_v2
    } as NetworkStatusPacket_v2
}
