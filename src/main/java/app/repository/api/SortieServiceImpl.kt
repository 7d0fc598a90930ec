/*
 * Provides sortie lookups and sortie reporting over a Retrofit client. The three lookup methods
 * return an already completed Deferred holding null and touch neither network nor storage.
 * reportSortieAsync turns the sorties into a JSON body and sends it through the remote mission
 * service inside a coroutine. The class is its own scope on Dispatchers.Default with a
 * SupervisorJob, so one failed report does not cancel the scope or any other report.
 */
package app.repository.api

import com.galronix.gs.online.lib.repository.bean.BaseResponse
import com.galronix.gs.online.lib.repository.model.Sortie
import com.galronix.gs.online.lib.repository.service.IRemoteMissionService
import com.galronix.gs.online.lib.repository.service.ISortieService
import com.google.gson.Gson
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Retrofit

class SortieServiceImpl(
    private val retrofit: Retrofit
) : ISortieService, CoroutineScope by CoroutineScope(Dispatchers.Default + SupervisorJob()) {

    private val gson = Gson()

    /**
     * The proxy is built on the first report, not when this class is constructed.
     */
    private val remoteService: IRemoteMissionService by lazy {
        retrofit.create(IRemoteMissionService::class.java)
    }



    override fun getSortieAsync(sortieCode: String): Deferred<Sortie?> {
        return CompletableDeferred<Sortie?>(null)
    }

    override fun getSortieByMissionIdAsync(missionId: Long): Deferred<Sortie?> {
        return CompletableDeferred<Sortie?>(null)
    }

    override fun getLatestUavSortieAsync(uavId: Long): Deferred<Sortie?> {
        return CompletableDeferred<Sortie?>(null)
    }

    override fun reportSortieAsync(sorties: List<Sortie>): Deferred<BaseResponse<Any>> {
        // A failed request is held in the returned Deferred and rethrown when the caller awaits
        // it.
        return async {
            remoteService.reportTakeoffInfo(
                gson.toJson(sorties).toRequestBody("application/json".toMediaType())
            )
        }
    }
}
