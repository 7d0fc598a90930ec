/*
 * Runs field reads and writes on the local database's field DAO, moving each call onto
 * Dispatchers.IO so callers on the main thread are not blocked. The DAO is fetched once when the
 * service is built and shared by every method. Both id-update methods stamp the current wall-clock
 * time in milliseconds as the modify time.
 */
package app.repository.api

import app.data.dao.FieldDao
import app.data.dao.insertOrUpdate
import app.data.dao.insertOrUpdates
import com.galronix.gs.online.lib.repository.model.AppDatabase
import com.galronix.gs.online.lib.repository.model.Field
import com.galronix.gs.online.lib.repository.service.IFieldDbService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FieldDbServiceImpl(private val database: AppDatabase) : IFieldDbService {
    /**
     * Obtained once at construction, so all methods reuse the same DAO instance from the given
     * database.
     */
    val fieldDao: FieldDao = database.fieldDao()

    override suspend fun getMinLocalFiedlId() = withContext(Dispatchers.IO) {
        fieldDao.getFirstFieldId()
    }

    override suspend fun insertOrUpdate(field: Field) {
        withContext(Dispatchers.IO) {
            fieldDao.insertOrUpdate(field)
        }
    }

    override suspend fun insertOrUpdates(list: List<Field>) {
        withContext(Dispatchers.IO) {
            // The DAO extension takes a mutable list, so a new copy is passed and the caller's
            // list is left as it was.
            fieldDao.insertOrUpdates(list.toMutableList())
        }
    }


    override suspend fun updateFieldId(oldId: Int, newId: Int) {
        withContext(Dispatchers.IO) {
            // Argument order for the DAO is old id, timestamp, then new id.
            fieldDao.updateFieldIdAndModifyTime(oldId, System.currentTimeMillis(), newId)
        }
    }

    override suspend fun updateReuirementId(id: Int, newId: Int, contractId: Int) {
        withContext(Dispatchers.IO) {
            // The timestamp sits between the new requirement id and the contract id in the DAO
            // call.
            fieldDao.updateRequirementAndContract(id, newId, System.currentTimeMillis(), contractId)
        }
    }
}
