/*
 * Base-station command fields over BasePacket; construction sets message type 20101.
 */
package com.galronix.gs.online.lib.protocol.packet.command

import com.galronix.gs.online.lib.protocol.packet.BasePacket

abstract class BaseStationCommandPacket : BasePacket() {

    init {
        messageType = 20101
    }

    var command: Int = 0
    var baseStationId: Int = 0
    /**
     * The two length fields are stored apart from the strings, and nothing here keeps them in
     * step.
     */
    var userNameLength: Int = 0
    var passwordLength: Int = 0
    var userName: String = ""
    var password: String = ""

}
