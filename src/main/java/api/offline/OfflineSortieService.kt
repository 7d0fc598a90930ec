/*
 * Serves sortie reads and writes from the local Room database behind ISortieService, with no
 * network involved. Each method starts a GlobalScope coroutine that makes one DAO call and returns
 * its Deferred at once, so callers must await the result.
 */
package api.offline

import com.galronix.gs.online.lib.repository.bean.BaseResponse
import com.galronix.gs.online.lib.repository.model.AppDatabase
import com.galronix.gs.online.lib.repository.model.Sortie
import com.galronix.gs.online.lib.repository.service.ISortieService
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class OfflineSortieService(val db: AppDatabase) : ISortieService {

    override fun getLatestUavSortieAsync(id: Long): Deferred<Sortie?> {
        return GlobalScope.async(Dispatchers.IO) {
            // The Long id is first cut to its low 32 bits by toInt and then split in two: for id
            // 0x05000123 the DAO gets 0x000123 and 5.
            return@async db.sortieDao().getLatestSortie(lowBits(id.toInt()), highBits(id.toInt()))
        }
    }

    override fun getSortieAsync(sortieCode: String): Deferred<Sortie?> {
        return GlobalScope.async(Dispatchers.IO) {
            return@async db.sortieDao().getSortieByCode(sortieCode)
        }
    }

    override fun getSortieByMissionIdAsync(missionId: Long): Deferred<Sortie?> {
        return GlobalScope.async(Dispatchers.IO) {
            return@async db.sortieDao().getSortieByMissionId(missionId)
        }
    }

    override fun reportSortieAsync(sorties: List<Sortie>): Deferred<BaseResponse<Any>> {
        return GlobalScope.async {
            db.sortieDao().insertSorties(sorties)

            // Success is built only after insertSorties returns; if the insert throws, async holds
            // the exception and await rethrows it instead of yielding this response.
            val response = BaseResponse.newSuccessResponse<Any>(true)
            return@async response
        }
    }

    companion object {
        // Lower 24 bits of a packed id
        fun lowBits(value: Int): Int = value and 0xffffff

        // Bits above the lower 24 of a packed id
        fun highBits(value: Int): Int = value shr 24
    }
}
