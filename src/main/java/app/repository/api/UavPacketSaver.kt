/*
 * Fulfils IUavPacketService with a savePacket that returns true for every packet without storing
 * it.
 */
package app.repository.api

import com.galronix.gs.online.lib.repository.model.UavPacket
import com.galronix.gs.online.lib.repository.service.IUavPacketService

class UavPacketSaver : IUavPacketService {
    override suspend fun savePacket(packet: UavPacket): Boolean {
        return true
    }

}
