/*
 * Asks the uav to join a Wi-Fi network and returns its reply as a connect response.
 */
package com.galronix.gs.online.app.ui.uav

import com.galronix.gs.online.lib.protocol.packet.command.WifiConnectResponsePacket

suspend fun DownloadUavLogBlock.requestWifiConnectResponse(
    uavSsid: String,
    uavPwd: String
): WifiConnectResponsePacket {
    val p = uav.connectWifi(uavSsid, uavPwd)
    // The cast throws ClassCastException if connectWifi returns any other packet type.
    return p as WifiConnectResponsePacket
}
