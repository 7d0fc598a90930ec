/*
 * Runs pairing-record operations against the local pair-record DAO. Each is a suspend function
 * switched to the IO dispatcher, so it suspends only the calling coroutine. Each returns whatever
 * the DAO call returns.
 */
package api.offline

import com.galronix.gs.online.lib.repository.bean.PairRecord
import com.galronix.gs.online.lib.repository.model.AppDatabase
import com.galronix.gs.online.lib.repository.service.IPairService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * @description 配对
 */
class OfflinePairService(val db: AppDatabase) : IPairService {

    /**
     * Deletes by user id through deleteByUserId, not by a record id.
     */
    override suspend fun disPair(id: Int) =
        withContext(Dispatchers.IO) {
            //解除配对
            db.pairRecordDao().deleteByUserId(id)
        }

    override suspend fun getPairs(id: Int): List<PairRecord> =
        withContext(Dispatchers.IO) {
            //配对记录列表
            db.pairRecordDao().queryPairs(id)
        }

    override suspend fun pair(pairRecord: PairRecord) =
        withContext(Dispatchers.IO) {
            //设备配对
            db.pairRecordDao().insert(pairRecord)
        }
}
