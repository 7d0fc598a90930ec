/*
 * Tests whether a BasePacket is a BaseStationPositionPacket or one of its subtypes.
 */
package com.galronix.gs.online.app.ui.bs

import com.galronix.lib.unicom.protocol.base.BasePacket
import com.galronix.lib.unicom.protocol.packet.dev.BaseStationPositionPacket

fun isBsPositionBlePacket(packet: BasePacket) = packet is BaseStationPositionPacket
