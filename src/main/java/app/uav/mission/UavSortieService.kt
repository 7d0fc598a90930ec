/*
 * Maps sortie records from the repository plugin's sortie service into SortieInfo for a UAV, and
 * after landing writes the land time and position back. Each call runs in its own coroutine on a
 * Default scope with a SupervisorJob, so one failed request does not cancel the rest.
 */
package app.uav.mission

import com.galronix.gs.online.lib.repository.api.RepositoryPlugin
import com.galronix.gs.online.lib.repository.bean.TakeOffLandingPoint
import com.galronix.gs.online.lib.repository.service.ISortieService
import uav.control.UavController
import g.m.c.a.c.d.sortie.SortieInfo
import com.lingyun.lib.component.plugin.PluginManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class UavSortieService : UavDataSource, CoroutineScope {

    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun register(uav: UavController) {
    }

    override fun recoverySortieAsync(uav: UavController): Deferred<SortieInfo?> {
        return scope.async {
            val sortieService = getSortieService()
            // If no sortie is stored, the result is null; a sortie missing its takeoff time or
            // point fails the Deferred with NullPointerException at await.
            val sortie =
                sortieService.getLatestUavSortieAsync(uav.getUavId().toLong()).await()
                    ?: return@async null
            // Codes and takeoff data come from the stored sortie, while packed count and device id
            // come from the live controller at call time.
            SortieInfo(
                sortie.taskCode,
                sortie.legCode,
                sortie.missionId,
                sortie.sortieCode,
                uav.packedCount,
                uav.deviceId,
                sortie.takeoffTime!!,
                sortie.takeoffPoint!!.latitude,
                sortie.takeoffPoint!!.longitude
            )
        }
    }

    override fun getSortieInfoAsync(
        uav: UavController,
        missionId: Long
    ): Deferred<SortieInfo?> {
        return scope.async {
            // Same mapping, but keyed by mission id instead of the UAV's latest sortie.
            val sortie = getSortieService().getSortieByMissionIdAsync(missionId).await()
                ?: return@async null
            SortieInfo(
                sortie.taskCode,
                sortie.legCode,
                sortie.missionId,
                sortie.sortieCode,
                uav.packedCount,
                uav.deviceId,
                sortie.takeoffTime!!,
                sortie.takeoffPoint!!.latitude,
                sortie.takeoffPoint!!.longitude
            )
        }
    }

    override fun onLandSuccess(uav: UavController) {
        scope.launch {
            val sortieService = getSortieService()
            // The UAV's latest sortie is taken as the one that just landed; if there is none,
            // nothing is reported.
            val sourceSortie = sortieService.getLatestUavSortieAsync(uav.getUavId().toLong())
                .await()
                ?: return@launch
            sourceSortie.landTime = System.currentTimeMillis()
            sourceSortie.landPoint = TakeOffLandingPoint().apply {
                gsTime = System.currentTimeMillis()
                latitude = uav.flightInfoHandler.latitude
                longitude = uav.flightInfoHandler.longitude
                // Pairs the ground-station clock with the UAV's own timestamp and the last
                // coordinates held by the flight info handler.
                uavTime = uav.flightInfoHandler.timestamp.toLong()
            }
            sortieService.reportSortieAsync(listOf(sourceSortie)).await()
        }
    }

    /**
     * Throws if no plugin is registered under RepositoryPlugin's simple name; otherwise suspends
     * until the plugin supplies the sortie service.
     */
    suspend fun getSortieService() = PluginManager
        .getPlugin(RepositoryPlugin::class.java.simpleName)!!
        .getServiceAsync(ISortieService::class.java)
        .await()
}
