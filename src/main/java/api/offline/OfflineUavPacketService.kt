/*
 * Saves UAV packets to the local database on the IO dispatcher, suspending the caller until the
 * insert returns.
 */
package api.offline

import com.galronix.gs.online.lib.repository.model.AppDatabase
import com.galronix.gs.online.lib.repository.model.UavPacket
import com.galronix.gs.online.lib.repository.service.IUavPacketService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OfflineUavPacketService(val db: AppDatabase) : IUavPacketService {


    override suspend fun savePacket(packet: UavPacket): Boolean {
        return withContext(Dispatchers.IO) {
            db.uavPacketDao().insertUavPacket(packet)
            // True is reported once the insert returns; an exception from the insert reaches the
            // caller instead.
            return@withContext true
        }
    }

}
