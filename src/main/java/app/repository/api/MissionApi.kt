/*
 * Adapts a Retrofit remote mission service to the coroutine-based IMissionService interface, and
 * each call returns a Deferred result. The remote calls run in the class's own scope on
 * Dispatchers.Default with a SupervisorJob, so one failing request does not cancel the others. The
 * remote service proxy is created the first time it is used. Updates are serialized with a Gson
 * instance that has a custom MissionSummary adapter.
 */
package app.repository.api

import com.galronix.gs.online.lib.repository.bean.BaseResponse
import com.galronix.gs.online.lib.repository.model.Mission
import com.galronix.gs.online.lib.repository.model.MissionSummary
import com.galronix.gs.online.lib.repository.model.MissionSummaryTypeAdapter
import com.galronix.gs.online.lib.repository.service.IMissionService
import com.galronix.gs.online.lib.repository.service.IRemoteMissionService
import com.google.gson.GsonBuilder
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Retrofit

class MissionApi constructor(val retrofit: Retrofit) : IMissionService,
    CoroutineScope {
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private val gson = GsonBuilder()
        .registerTypeAdapter(MissionSummary::class.java, MissionSummaryTypeAdapter().nullSafe())
        .create()

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private val remoteMissionLazy = lazy {
        retrofit.create(IRemoteMissionService::class.java)
    }

    private val remoteMissionService by remoteMissionLazy

    /**
     * Returns a Deferred that is already completed with null, without contacting the server.
     */
    override fun getLatestUavMissionAsync(id: Long): Deferred<Mission?> {
        return CompletableDeferred(value = null)
    }

    override fun getMissionAsync(id: Long): Deferred<Mission?> = async {
        val missionResponse = remoteMissionService.getMission(id)
        // Yields only the response's result field, not the whole response wrapper.
        missionResponse.result
    }

    override fun updateMissionAsync(mission: Mission): Deferred<BaseResponse<Any>> = async {
        // The mission is wrapped in a one-element list before serialization, so the request body
        // is a JSON array.
        val json = gson.toJson(arrayListOf(mission))
        val requestBody = json.toRequestBody("application/json".toMediaTypeOrNull())
        remoteMissionService.addOrModifyTaskMissions(requestBody)
    }
}
