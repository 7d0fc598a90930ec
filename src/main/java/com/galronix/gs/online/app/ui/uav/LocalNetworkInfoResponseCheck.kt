/*
 * Reports whether a received packet is a local network info response, judged by its runtime type.
 */
package com.galronix.gs.online.app.ui.uav

import app.struct.packet.Packet
import com.galronix.gs.online.lib.protocol.packet.offline.LocalNetworkInfoResponseImpl

fun isLocalNetworkInfoResponse(packet: Packet): Boolean {
    return packet is LocalNetworkInfoResponseImpl
}
