/*
 * Packet holding a list of Requirement objects that starts empty; construction sets messageType to
 * REQUIREMENT.
 */
package com.galronix.biz.offline.protocol.model

import com.galronix.biz.offline.protocol.MessageType
import com.galronix.gs.online.lib.repository.model.Requirement

class Requirements(): BasePacket() {
    var requirements=ArrayList<Requirement>()
    init {
        messageType = MessageType.REQUIREMENT
    }
}
