/*
 * Data upload command fields over BasePacket; construction sets type 20120, which the subclass's
 * applyElements can overwrite.
 */
package com.galronix.gs.online.lib.protocol.packet.command

import com.galronix.gs.online.lib.protocol.packet.BasePacket

abstract class DataUploadCommandPacket : BasePacket() {

    var command: Int = 0
    var dataUploadType: Int = 0
    var dataFileType: Int = 0
    var startDate: Int = 0
    var endDate: Int = 0

    init {
        messageType = 20120
    }

}
