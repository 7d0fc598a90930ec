/*
 * Fields for an operation-command body; the payload's declared length is kept apart from the array
 * itself.
 */
package com.galronix.lib.unicom.protocol.packet.app

import com.galronix.lib.unicom.protocol.base.BasePacket

abstract class DeviceOperationCommandPacket: BasePacket() {

    var operationCommand: Int = 0

    var commandPayloadLength : Int = 0

    var commandPayload: ByteArray? = null

    fun commandPayloadLen(): Int = commandPayloadLength
}
