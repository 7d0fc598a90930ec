/*
 * Predicate that accepts only a NetworkStatusPacket whose networkStatus equals 16, for use with
 * Flow.first.
 */
package com.galronix.gs.online.app.ui.uav

import com.galronix.gs.online.lib.protocol.packet.command.NetworkStatusPacket

class NetworkStatusCheck<T> : suspend (T) -> Boolean {
    override suspend fun invoke(packet: T): Boolean {
        return packet is NetworkStatusPacket && packet.networkStatus == 16
    }
}
