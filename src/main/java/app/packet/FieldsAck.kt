/*
 * Defines a packet whose message type is set to FIELD_ACK at construction.
 */
package app.packet

import com.galronix.biz.offline.protocol.MessageType
import com.galronix.biz.offline.protocol.model.BasePacket

class FieldsAck : BasePacket() {
    init {
        messageType = MessageType.FIELD_ACK
    }
}
