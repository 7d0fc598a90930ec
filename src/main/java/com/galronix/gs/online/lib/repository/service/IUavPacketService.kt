/*
 * Suspending contract that stores one UavPacket and reports success as a Boolean.
 */
package com.galronix.gs.online.lib.repository.service

import com.galronix.gs.online.lib.repository.model.UavPacket

interface IUavPacketService {

    suspend fun savePacket(uavPacket: UavPacket): Boolean
}
