/*
 * Serves mission lookups and saves from the local AppDatabase through its mission DAO. Each call
 * returns a Deferred whose body runs on the IO dispatcher, so callers must await it for the
 * result. No state is shared between calls apart from db.
 */
package api.offline

import com.galronix.gs.online.lib.repository.bean.BaseResponse
import com.galronix.gs.online.lib.repository.model.AppDatabase
import com.galronix.gs.online.lib.repository.model.Mission
import com.galronix.gs.online.lib.repository.service.IMissionService
import app.data.dao.insertOrUpdate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlin.coroutines.CoroutineContext

/**
 * @description 飞行任务
 */
class OfflineMissionService(val db: AppDatabase) : IMissionService, CoroutineScope {

    /**
     * The SupervisorJob keeps one failed child from cancelling the other coroutines started in
     * this scope. This scope is the context exposed through coroutineContext.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Returns the newest mission for the given id, or null when the DAO finds none. The query runs
     * in GlobalScope, not in this class's scope.
     */
    override fun getLatestUavMissionAsync(id: Long): Deferred<Mission?> {
        //最新任务
        return GlobalScope.async(Dispatchers.IO) {
            // The Long id is cut to Int first, so any bits above the low 32 are dropped before
            // OfflineSortieService's lowBits/highBits split it into the two query arguments.
            db.missionDao().getLatestMission(OfflineSortieService.lowBits(id.toInt()), OfflineSortieService.highBits(id.toInt()))
        }
    }

    override fun getMissionAsync(
        missionId: Long
    ): Deferred<Mission?> {
        //查看任务
        return GlobalScope.async(Dispatchers.IO) {
            // Null when no stored mission has this id.
            db.missionDao().getMissionById(missionId)
        }
    }

    override fun updateMissionAsync(
        mission: Mission
    ): Deferred<BaseResponse<Any>> {
        //飞行记录提交（其他信息）
        return GlobalScope.async(Dispatchers.IO) {
            // The single mission is wrapped in a one-element array for the insertOrUpdate
            // extension.
            db.missionDao().insertOrUpdate(arrayOf(mission))
            // Success is reported unconditionally once the write returns. An exception thrown by
            // the DAO fails the Deferred instead, and surfaces on await.
            BaseResponse.newSuccessResponse(true)
        }
    }
}
