/*
 * Holds a command code, defaulting to 0xd1, and a payload length.
 */
package com.galronix.lib.unicom.protocol.packet.app.operation

import com.galronix.lib.unicom.protocol.base.BasePacket

abstract class WifiConnectDeviceApPacket : BasePacket() {
    var operationCommand: Int = 0xd1
    var commandPayloadLength: Int = 0
}
