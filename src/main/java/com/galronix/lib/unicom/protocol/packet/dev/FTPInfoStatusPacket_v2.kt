/*
 * Holds a module count and an array of FtpInfoStatusItem, and ftpInfoStatusListLen reports
 * numberOfModules, not the array's size, as the list's length.
 */
package com.galronix.lib.unicom.protocol.packet.dev

import com.galronix.lib.unicom.protocol.base.BasePacket

/**
 * FTP Server Information Phase2
 */
abstract class FTPInfoStatusPacket_v2:BasePacket() {
    /**
     * Number of modules
     */
    var numberOfModules:Int = 0

    var ftpInfoStatusList: Array<FtpInfoStatusItem>? = null

    fun ftpInfoStatusListClass(): Class<FtpInfoStatusItem> {
        return FtpInfoStatusItem::class.java
    }

    fun ftpInfoStatusListLen(): Int {
        return numberOfModules
    }
}
