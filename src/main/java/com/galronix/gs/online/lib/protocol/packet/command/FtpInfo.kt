/*
 * Holds one module's entry in a V2 FTP info message: an Int module name, login credentials, and
 * firmware and data paths.
 */
package com.galronix.gs.online.lib.protocol.packet.command

class FtpInfo {

    /**
     * Module Name
     */
    var moduleName: Int = 0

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
