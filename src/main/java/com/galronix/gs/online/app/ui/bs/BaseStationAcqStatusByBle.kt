/*
 * Tests whether a BasePacket is a BaseStationAcquisitionStatusNoAckPacket, true for that type or
 * its subtypes.
 */
package com.galronix.gs.online.app.ui.bs

import com.galronix.lib.unicom.protocol.base.BasePacket
import com.galronix.lib.unicom.protocol.packet.dev.BaseStationAcquisitionStatusNoAckPacket

fun isBsAcqStatusBlePacket(packet: BasePacket) = packet is BaseStationAcquisitionStatusNoAckPacket
