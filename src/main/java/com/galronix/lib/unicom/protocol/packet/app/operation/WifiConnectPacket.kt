/*
 * Carries the SSID and password for a Wi-Fi connect command and keeps their byte lengths and the
 * payload length in step. Each setter stores the string and sets its length field from
 * ByteBufConverter.byteLength, or to zero for null. It then recomputes commandPayloadLength.
 */
package com.galronix.lib.unicom.protocol.packet.app.operation

import com.galronix.lib.unicom.protocol.base.BasePacket
import com.galronix.lib.unicom.protocol.util.ByteBufConverter

abstract class WifiConnectPacket : BasePacket() {
    /**
     * byte 下位机wifi ap ssid 的长度
     */
    var wifiSSIDLength: Int = 0

    /**
     * byte 下位机wifi ap 密码长度
     */
    var wifiPasswordLength: Int = 0
    var operationCommand: Int = 0
    var commandPayloadLength: Int = 0

    /**
     * 长度=ssidLen()
     */
    var ssid: String? = null
        set(value) {
            field = value
            if (value == null) {
                wifiSSIDLength = 0
            } else {
                wifiSSIDLength = ByteBufConverter.byteLength(value)
            }
            computerCommandPayloadLen()
        }

    /**
     * 长度=passwordLen()
     */
    var password: String? = null
        set(value) {
            field = value
            if (value == null) {
                wifiPasswordLength = 0
            } else {
                wifiPasswordLength = ByteBufConverter.byteLength(value)
            }
            computerCommandPayloadLen()
        }

    /**
     * The payload is the two one-byte length fields plus both strings: a 4-byte SSID and an 8-byte
     * password give 2 + 4 + 8 = 14. Assigning the length fields directly does not rerun this.
     */
    fun computerCommandPayloadLen() {
        commandPayloadLength = 2 + this.ssidLen() + this.passwordLen()
    }

    fun ssidLen(): Int {
        return wifiSSIDLength
    }

    fun passwordLen(): Int {
        return wifiPasswordLength
    }
}
