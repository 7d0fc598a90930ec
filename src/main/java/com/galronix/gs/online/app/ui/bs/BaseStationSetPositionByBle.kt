/*
 * Tests whether a BasePacket is a BaseStationPositionPacket, the same check as
 * isBsPositionBlePacket.
 */
package com.galronix.gs.online.app.ui.bs

import com.galronix.lib.unicom.protocol.base.BasePacket
import com.galronix.lib.unicom.protocol.packet.dev.BaseStationPositionPacket

fun isSetBsPositionBlePacket(packet: BasePacket) = packet is BaseStationPositionPacket
