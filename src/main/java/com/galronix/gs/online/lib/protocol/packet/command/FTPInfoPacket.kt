/*
 * Declares the fields of an FTP info message whose type defaults to 542: a login name, a password
 * and two paths, each starting as an empty string.
 */
package com.galronix.gs.online.lib.protocol.packet.command

import com.galronix.gs.online.lib.protocol.packet.BasePacket

abstract class FTPInfoPacket : BasePacket() {
    init {
        messageType = 542
    }

    // message info

    /**
     * Username
     */
    var userName: String = ""

    /**
     * Password
     */
    var password: String = ""

    /**
     * strFtpPath_firmware
     */
    var firmwarePath: String = ""

    /**
     * strFtpPath_log
     */
    var dataPath: String = ""
}
