/*
 * Declares the mission-download notification packet, which carries only a mission id after the
 * common header, under message type 20200.
 */
package com.galronix.gs.online.lib.protocol.packet.mission

import com.galronix.gs.online.lib.protocol.packet.BasePacket

abstract class MissionDownloadNotifycationPacket : BasePacket() {
    var missionId: Long = 0

    init {
        messageType = 20200
    }

    override abstract fun packetStruct(): String


    override abstract fun elements(): List<Any>

    override abstract fun applyElements(elements: List<Any?>): Int

}
