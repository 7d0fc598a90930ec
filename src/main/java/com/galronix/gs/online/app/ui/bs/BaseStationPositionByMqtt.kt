/*
 * Tests whether a Packet is a LocalBaseStationTruePositionStatusResponse or one of its subtypes.
 */
package com.galronix.gs.online.app.ui.bs

import com.galronix.gs.online.lib.protocol.packet.offline.LocalBaseStationTruePositionStatusResponse
import app.struct.packet.Packet

fun isBsPositionMqttResponse(packet: Packet) = packet is LocalBaseStationTruePositionStatusResponse
