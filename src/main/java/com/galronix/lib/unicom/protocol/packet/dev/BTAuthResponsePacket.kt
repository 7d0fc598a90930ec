/*
 * Holds an authentication result, a 16-bit error code, and encrypted bytes whose count is kept
 * separately.
 */
package com.galronix.lib.unicom.protocol.packet.dev

import com.galronix.lib.unicom.protocol.base.BasePacket

/**
 * @Description: 认证响应协议
 */
abstract class BTAuthResponsePacket : BasePacket() {
    var authResult = 0
    var errorCode = 0
    var encryptedMsgSize = 0//byte 加密认证信息数据长度
    var encryptedMsg: ByteArray = ByteArray(0)
    fun encryptedMsgLen(): Int {
        return encryptedMsgSize
    }
}
