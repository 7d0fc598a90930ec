/*
 * Holds the fields of a network status body: a status flag, a 4-byte IP address, and the SSID and
 * password strings with their length counts. Assigning ssid or pwd recomputes the matching length
 * through ByteBufConverter.byteLength, with 0 for null, so the lengths follow the strings unless
 * they are set directly afterwards.
 */
package com.galronix.lib.unicom.protocol.packet.dev

import com.galronix.lib.unicom.protocol.base.BasePacket
import com.galronix.lib.unicom.protocol.util.ByteBufConverter

abstract class NetworkStatusPacket : BasePacket() {
    /**
     * 配网状态 0配网失败 1配网成功
     * */
    var networkStatus: Int = 0
    /**
     *   Wifi密码长度  见参数域 Wifi密码
     * */
    var pwdLength: Int = 0
    /**
     *  Wifi密码
     * */
    var pwd: String? = null
        set(value) {
            field = value
            pwdLength = (if (value == null) 0 else ByteBufConverter.byteLength(value))
        }

    /**
     *   SSID 长度 见参数域 SSID
     * */
    var ssidLength: Int = 0

    /**
     * SSID
     * */
    var ssid: String? = null
        set(value) {
            field = value
            ssidLength = (if (value == null) 0 else ByteBufConverter.byteLength(value))
        }
    /**
     * IP Address
     * */
    var ipAddress: ByteArray = ByteArray(4)

    fun pwdLen(): Int {
        return pwdLength
    }

    fun ssidLen(): Int {
        return ssidLength
    }

    fun ipAddressLen(): Int {
        return 4
    }
}
