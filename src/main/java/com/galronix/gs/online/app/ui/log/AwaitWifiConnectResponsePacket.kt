package com.galronix.gs.online.app.ui.log

import com.galronix.gs.online.lib.protocol.packet.command.WifiConnectResponsePacket
import app.uav.command.UavWifiController
import uav.control.UavController

/**
 * Asks the UAV to turn its access point on and waits for its Wi-Fi response. Unchecked cast throws
 * ClassCastException if the response is another packet type.
 */
internal suspend fun awaitWifiConnectResponsePacket(uav: UavController) =
    UavWifiController(uav.uavClientProperty).turnOnApMode() as WifiConnectResponsePacket
