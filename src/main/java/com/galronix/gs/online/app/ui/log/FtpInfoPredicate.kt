/*
 * Returns true for either FTP info packet version and false for any other packet.
 */
package com.galronix.gs.online.app.ui.log

import app.struct.packet.Packet
import com.galronix.gs.online.lib.protocol.packet.command.FTPInfoPacket
import com.galronix.gs.online.lib.protocol.packet.command.FTPInfoPacketV2

fun isFtpInfoPacket(packet: Packet): Boolean =
    packet is FTPInfoPacket || packet is FTPInfoPacketV2
