/*
 * Wraps the requirement DAO from the given AppDatabase so that every read and write of Requirement
 * rows runs on the IO dispatcher, and callers can invoke them from any coroutine without blocking
 * it. Each method switches context, makes one DAO call and returns that call's result unchanged.
 */
package app.repository.api

import app.data.dao.insertOrUpdate
import app.data.dao.insertOrUpdates
import com.galronix.gs.online.lib.repository.model.AppDatabase
import com.galronix.gs.online.lib.repository.model.Requirement
import com.galronix.gs.online.lib.repository.service.IRequirementDbService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("unused")
class RequirementDbService(private val db: AppDatabase) :
    IRequirementDbService {
    /**
     * Obtained once when the service is built, so every method shares the same DAO instance.
     */
    val requirementDao = db.requirementDao()

    override suspend fun getMinRequirementId() = withContext(Dispatchers.IO) {
        requirementDao.getFirstRequirementId()
    }

    override suspend fun getRequirement(code: String) =
        withContext(Dispatchers.IO) {
            requirementDao.getRequirementByCode(code)
        }

    override suspend fun getRequirementId(code: String) = withContext(Dispatchers.IO) {
        requirementDao.getRequirementIdByCode(code)
    }

    override suspend fun insertOrUpdate(requirement: Requirement) = withContext(Dispatchers.IO) {
        requirementDao.insertOrUpdate(requirement)
    }

    override suspend fun insertOrUpdates(requirements: List<Requirement>) =
        withContext(Dispatchers.IO) {
            // toMutableList builds a new list, so the insertOrUpdates extension receives a mutable
            // copy and never the caller's list.
            requirementDao.insertOrUpdates(requirements.toMutableList())
        }

    override suspend fun updateRequirementIdContractId(code: String, requirementId: Int, contractId: String) =
        withContext(Dispatchers.IO) {
            requirementDao.updateRequirementIdByCode(code, requirementId, contractId)
        }

}
