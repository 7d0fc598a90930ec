package com.galronix.gs.online.app.ui.log

import com.galronix.gs.online.lib.protocol.packet.command.WifiConnectResponsePacket
import uav.control.UavController

/**
 * Unchecked cast throws ClassCastException if the response is another packet type.
 */
internal suspend fun awaitWifiConnectResponsePacket(uav: UavController) =
    uav.awaitWifiConnectResponse() as WifiConnectResponsePacket
