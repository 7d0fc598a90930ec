/*
 * Acknowledgement packet with no payload; construction sets messageType to REQUIREMENT_ACK.
 */
package com.galronix.biz.offline.protocol.model

import com.galronix.biz.offline.protocol.MessageType

class RequirementAck: BasePacket() {
    init {
        messageType = MessageType.REQUIREMENT_ACK
    }
}
