/*
 * Wraps the personal info DAO of the app database in calls that return a Deferred and run on
 * Dispatchers.Default. The class holds its own supervisor scope as its coroutine context. Each
 * method still launches in GlobalScope, so the calls are not tied to that scope's job.
 */
package app.repository.api

import app.data.dao.PersonalInfoDao
import app.data.dao.insertOrUpdate
import com.galronix.gs.online.lib.repository.model.AppDatabase
import com.galronix.gs.online.lib.repository.model.PersonalInfo
import com.galronix.gs.online.lib.repository.service.IMsDbService
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

class MsDbApi(private val database: AppDatabase) : IMsDbService,
    CoroutineScope {
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * The DAO is fetched once, at construction, and all three methods share it.
     */
    val personalInfoDao: PersonalInfoDao = database.personalInfoDao()
    override fun deleteInfoByUserId(userId: String): Deferred<Unit> = GlobalScope.async(Dispatchers.Default) {
        personalInfoDao.deleteById(userId)
    }

    /**
     * Looks up by an Int user id, while deletion takes a String id.
     */
    override fun getInfoByUserId(userId: Int): Deferred<PersonalInfo?> = GlobalScope.async(Dispatchers.Default) {
        personalInfoDao.getInfoByUserId(userId)
    }

    override fun insertOrUpdate(personalInfo: PersonalInfo): Deferred<Unit> = GlobalScope.async(Dispatchers.Default) {
        // Goes through the insertOrUpdate extension rather than a plain DAO insert.
        personalInfoDao.insertOrUpdate(personalInfo)
    }

}
