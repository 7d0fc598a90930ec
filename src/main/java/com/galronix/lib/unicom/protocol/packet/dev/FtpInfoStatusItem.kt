/*
 * Holds one module's four strings with a length for each string. Each string setter stores the
 * value and recomputes its length with ByteBufConverter.byteLength, or sets 0 for null, and the
 * *Len() functions return those stored lengths.
 */
package com.galronix.lib.unicom.protocol.packet.dev

import com.galronix.lib.unicom.protocol.util.ByteBufConverter

class FtpInfoStatusItem {
    var moduleType: Int = 0//1

    var userNameLength: Int = 0//1

    var passwordLength: Int = 0//1

    var firmwarePathLength: Int = 0//1

    var dataPathLength: Int = 0//1

    /**
     * Assign the string after any direct length write, because this setter overwrites the length;
     * writing a length alone leaves the string unchanged.
     */
    var userName: String? = null
        set(value) {
            field = value
            userNameLength = if (value == null) 0 else ByteBufConverter.byteLength(value)

        }
    var password: String? = null
        set(value) {
            field = value
            passwordLength = if (value == null) 0 else ByteBufConverter.byteLength(value)
        }
    var firmwarePath: String? = null
        set(value) {
            field = value
            firmwarePathLength = if (value == null) 0 else ByteBufConverter.byteLength(value)
        }
    var dataPath: String? = null
        set(value) {
            field = value
            dataPathLength = if (value == null) 0 else ByteBufConverter.byteLength(value)
        }


    fun userNameLen(): Int {
        return userNameLength//单字节
    }

    fun passwordLen(): Int {
        return passwordLength//单字节
    }

    fun firmwarePathLen(): Int {
        return firmwarePathLength//单字节
    }

    fun dataPathLen(): Int {
        return dataPathLength//单字节
    }
}
