package com.galronix.lib.unicom.protocol.packet.dev

import com.galronix.lib.unicom.protocol.util.ByteBufConverter

/**
 * 配网响应数据 - 单个模块配网状态
 * */
class NetWorkStatusItem {
    /**
     * 模块类别  1FG 2Modbus   3RS485   4Lora
     * */
    var moduleType: Int = 0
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
            // Length is the encoded byte count, not the character count, so setting the text keeps
            // the wire length prefix in step.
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
            // Same rule as the password: assigning null resets the length to 0.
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
        // Always 4 bytes, the size of an IPv4 address.
        return 4
    }
}
