/*
 * Reports whether a received packet is a local pairing response, judged by its runtime type.
 */
package com.galronix.gs.online.app.ui.uav

import app.struct.packet.Packet
import com.galronix.gs.online.lib.protocol.packet.offline.LocalUavPairingResponseImpl

fun isLocalUavPairingResponse(value: Packet): Boolean {
    return value is LocalUavPairingResponseImpl
}
