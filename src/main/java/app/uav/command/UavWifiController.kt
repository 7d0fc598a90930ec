/*
 * Sends Wi-Fi commands to the aircraft through the wrapped UavStatus and suspends until a
 * WifiConnectResponsePacket comes back. Each method builds a WifiCommandPacketImpl with message
 * type 20100 and the device code as uavId. connectWifi sends command 1 with the SSID and password,
 * turnOnApMode sends 2 and turnOffApMode sends 3.
 */
package app.uav.command

import app.struct.packet.Packet
import com.galronix.gs.online.lib.protocol.packet.command.WifiCommandPacketImpl
import com.galronix.gs.online.lib.protocol.packet.command.WifiConnectResponsePacket
import uav.control.UavStatus
import uav.control.command.SystemCommandRequester

class UavWifiController(val uavClient: UavStatus) : SystemCommandRequester {
    override suspend fun connectWifi(ssid: String, password: String): Packet {
        val impl = WifiCommandPacketImpl().apply {
            messageType = 20100
            uavId = uavClient.getTopicDeviceCode().toInt()
            command = 1
            this.ssid=ssid
            this.password=password
        }
        // The predicate accepts only a WifiConnectResponsePacket as the reply, and this call keeps
        // the default timeout.
        return  uavClient.sendMessageAwaitResponseAsync(message=impl){
            it is WifiConnectResponsePacket
        }
    }
    suspend fun turnOffApMode():Packet {
        val impl = WifiCommandPacketImpl().apply {
            messageType = 20100
            uavId = uavClient.getTopicDeviceCode().toInt()
            command = 3
        }
        // 301000L ms is 301 seconds, just over five minutes, for both AP-mode switches.
        return  uavClient.sendMessageAwaitResponseAsync(message=impl, timeoutMillis = 301000L){
            it is WifiConnectResponsePacket
        }
    }
    suspend fun turnOnApMode():Packet {
        val impl = WifiCommandPacketImpl().apply {
            messageType = 20100
            uavId = uavClient.getTopicDeviceCode().toInt()
            command =2
        }
        return  uavClient.sendMessageAwaitResponseAsync(message=impl, timeoutMillis = 301000L){
            it is WifiConnectResponsePacket
        }
    }
}
