/*
 * Plain mutable record of one device's network id, device id, configuration, MAC and status.
 */
package com.galronix.gs.online.lib.protocol.packet.offline

class LocalNetworkDevice {
    var networkId:Int = 0
    var deviceId:Int = 0
    var deviceConfiguration:Int = 0
    var deviceMac:String = ""
    var localNetWorkStatus:Int = 0
}
