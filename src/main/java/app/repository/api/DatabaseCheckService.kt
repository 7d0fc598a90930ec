/*
 * Answers ICheckDbService lookups from the local AppDatabase. getField reads a Field through the
 * field DAO on a background coroutine and returns a Deferred for the caller to await, while the
 * no-fly-zone methods touch no DAO. The class is its own CoroutineScope, borrowing the context of
 * scope, so coroutines started from it run on Dispatchers.Default.
 */
package app.repository.api

import app.map.tiles.coord.AddressInfo
import com.galronix.gs.online.lib.repository.model.AppDatabase
import com.galronix.gs.online.lib.repository.model.Field
import com.galronix.gs.online.lib.repository.service.ICheckDbService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlin.coroutines.CoroutineContext

class DatabaseCheckService(private val database: AppDatabase) : ICheckDbService,
    CoroutineScope {

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling its siblings or the scope
     * itself.
     */
    val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Both DAOs are fetched once, when the service is built, so the database must be usable at
     * construction.
     */
    private val requirementDao = database.requirementDao()
    private val fieldDao = database.fieldDao()

    override fun getField(id: Int): Deferred<Field?> {
        return GlobalScope.async(Dispatchers.Default) {
            fieldDao.getField(id)
        }
    }

    override fun getNoFlyZone(lat: Double, lon: Double, range: Double): MutableList<AddressInfo> {
        return arrayListOf()
    }

    override fun insertOrUpdatesNoFlyZone(list: List<AddressInfo>) {

    }

}
