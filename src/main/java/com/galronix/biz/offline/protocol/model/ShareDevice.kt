/*
 * Ready packet naming a user and device; construction sets messageType to READY.
 */
package com.galronix.biz.offline.protocol.model

import com.galronix.biz.offline.protocol.MessageType

class ShareDevice: BasePacket() {
    var userName: String = ""
    var deviceName: String = ""

    init {
        messageType = MessageType.READY
    }
}
