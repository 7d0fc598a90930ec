/*
 * Tests whether a Packet is a LocalBaseStationStatusReportPacket or one of its subtypes.
 */
package com.galronix.gs.online.app.ui.bs

import com.galronix.gs.online.lib.protocol.packet.offline.LocalBaseStationStatusReportPacket
import app.struct.packet.Packet

fun isBsStatusMqttReport(packet: Packet) = packet is LocalBaseStationStatusReportPacket
