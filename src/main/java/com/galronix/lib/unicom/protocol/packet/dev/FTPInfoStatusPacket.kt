package com.galronix.lib.unicom.protocol.packet.dev

import com.galronix.lib.unicom.protocol.base.BasePacket
import com.galronix.lib.unicom.protocol.util.ByteBufConverter

/**
 *
 * FTP 服务器信息
 *
 */
abstract class FTPInfoStatusPacket : BasePacket() {
    /**
     * Value=username length = length for each of username, password, firmware path and data path
     */
    var userNameLength: Int = 0

    /**
     * value = password length
     */
    var passwordLength: Int = 0

    /**
     * value = firmware path length
     */
    var firmwarePathLength: Int = 0

    /**
     * value = data path length
     */
    var dataPathLength: Int = 0

    /**
     * These accessors return the stored length fields, which the decoders fill straight from the
     * wire before the strings are read.
     */
    fun userNameLen(): Int {
        return userNameLength
    }

    fun passwordLen(): Int {
        return passwordLength
    }

    fun firmwarePathLen(): Int {
        return firmwarePathLength
    }

    fun dataPathLen(): Int {
        return dataPathLength
    }

    /**
     * FTP 服务器用户名字符
     */
    var userName: String? = null
        set(value) {
            field = value
            // Setting a string also sets its length field, so the length prefix written by the
            // encoders follows the last assigned value; null gives length 0.
            this.userNameLength = if (value != null) ByteBufConverter.byteLength(value) else 0
        }

    /**
     * FTP 服务器密码字符
     */
    var password: String? = null
        set(value) {
            field = value
            // The length is the byte count from ByteBufConverter.byteLength, not the character
            // count, so it matters for multi-byte characters.
            this.passwordLength = if (value != null) ByteBufConverter.byteLength(value) else 0
        }

    /**
     * Firmware 路径
     */
    var firmwarePath: String? = null
        set(value) {
            field = value
            this.firmwarePathLength = if (value != null) ByteBufConverter.byteLength(value) else 0
        }

    /**
     * 数据路径
     */

    var dataPath: String? = null
        set(value) {
            field = value
            this.dataPathLength = if (value != null) ByteBufConverter.byteLength(value) else 0
        }

}
