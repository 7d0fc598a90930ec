/*
 * Reports whether a generic Packet is an FTPInfoPacket; false for any other packet type.
 */
package com.galronix.gs.online.app.ui.uav

import app.struct.packet.Packet
import com.galronix.gs.online.lib.protocol.packet.command.FTPInfoPacket

fun isFtpInfoPacket(packet: Packet): Boolean {
    return packet is FTPInfoPacket
}
