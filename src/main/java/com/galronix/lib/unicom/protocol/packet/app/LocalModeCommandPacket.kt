/*
 * Local-mode command fields; modelGroupId is a Long so it can hold an unsigned 32-bit value.
 */
package com.galronix.lib.unicom.protocol.packet.app

import com.galronix.lib.unicom.protocol.base.BasePacket

abstract class LocalModeCommandPacket: BasePacket() {

    var command: Int = 0

    var modelMode: Int = 0

    var modelGroupId: Long = 0
}
