/*
 * Classifies a received packet as a network status reply; awaitNetworkStatusPacket passes it to
 * first to choose its result.
 */
package com.galronix.gs.online.app.ui.log

import app.struct.packet.Packet
import com.galronix.gs.online.lib.protocol.packet.command.NetworkStatusPacket
import com.galronix.gs.online.lib.protocol.packet.command.NetworkStatusPacketV2

/**
 * Subclasses of either type also match, because is tests type membership.
 */
internal fun isNetworkStatusPacket(packet: Packet) = packet is NetworkStatusPacket ||
packet is NetworkStatusPacketV2
