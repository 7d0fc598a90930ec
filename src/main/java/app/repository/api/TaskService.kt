/*
 * Adapts ITaskService onto two Retrofit clients of IRemoteTaskService: hand-painted field paths go
 * through the CRM client, every other call through the main one. Each method ending in Async
 * starts a coroutine in this object's own IO scope and returns its Deferred, so callers await the
 * result, while listFieldHandPaintPath suspends instead. Write calls serialize their payload to
 * JSON with one shared Gson instance before sending. The scope is built on a SupervisorJob, so one
 * failed request does not cancel the others still running.
 */
package app.repository.api

import com.galronix.gs.online.lib.repository.bean.BaseResponse
import com.galronix.gs.online.lib.repository.bean.HandPaintInfo
import com.galronix.gs.online.lib.repository.bean.TaskListResult
import com.galronix.gs.online.lib.repository.bean.TrailInfo
import com.galronix.gs.online.lib.repository.model.Leg
import com.galronix.gs.online.lib.repository.model.MissionRecover
import com.galronix.gs.online.lib.repository.model.Task
import com.galronix.gs.online.lib.repository.model.TaskReportInfo
import com.galronix.gs.online.lib.repository.model.UavPosition
import com.galronix.gs.online.lib.repository.service.IRemoteTaskService
import com.galronix.gs.online.lib.repository.service.ITaskService
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Retrofit
import kotlin.coroutines.CoroutineContext

class TaskService(val retrofit: Retrofit, val crmRetrofit: Retrofit) : ITaskService,
    CoroutineScope {
    /**
     * Backs coroutineContext, so every async builder in this class starts as a child of this scope
     * on the IO dispatcher rather than on the caller's thread.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Lazy, so the Retrofit proxy is only built when the first call needs it.
     */
    private val service by lazy {
        retrofit.create(IRemoteTaskService::class.java)
    }

    // Hand-painted field paths are served by the CRM backend
    private val crmService by lazy {
        crmRetrofit.create(IRemoteTaskService::class.java)
    }
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private val gson = Gson()

    /**
     * Serializes the whole Task to JSON and sends it as an application/json body, and the Deferred
     * holds whatever the Retrofit method returns.
     */
    override fun addOrModifyTaskAsync(task: Task) = async {
        val content = gson.toJson(task)
        val requestBody = content.toRequestBody("application/json".toMediaType())
        service.addOrModifyTask(requestBody)
    }

    override fun addOrModifyTaskLegsAsync(legs: List<Leg>) = async {
        val content = gson.toJson(legs)
        val requestBody = content.toRequestBody("application/json".toMediaType())
        service.addOrModifyTaskLegs(requestBody)
    }

    override fun getFinishedTaskInfoAsync(taskCode: String) = async {
        service.getFinishedTaskInfo(taskCode)
    }

    override fun getTaskByFieldIdAsync(fieldId: Int) = async {
        service.getTaskByField(fieldId)
    }

    override fun getTaskByTaskCodeAsync(taskCode: String) = async {
        service.getTaskByTaskCode(taskCode)
    }

    override fun getTaskFlightPointAsync(taskCode: String) = async {
        service.getTaskFlightPoint(taskCode)
    }

    override fun getTaskLegsAsync(taskCode: String) = async {
        service.getTaskLegs(taskCode)
    }

    override fun getTaskReportAsync(taskCode: String) = async {
        service.getTaskReport(taskCode)
    }

    override fun getUavTaskInfoInHandAsync(
        fieldId: Int,
        taskId: Int,
        task: Task?,
        viewStartTime: Long
    ) = async {
        service.getUavTaskInfoInHand(fieldId, taskId)
    }

    override suspend fun listFieldHandPaintPath(fieldCode: String): BaseResponse<HandPaintInfo> {
        // Suspends rather than returning a Deferred, switches to the IO dispatcher itself, and
        // always passes the fixed arguments 1 and 100 after the field code.
        return withContext(Dispatchers.IO) {
            crmService.listFieldHandPaintPath(fieldCode, 1, 100)
        }
    }

    override fun listTaskAsync(
        page: Int,
        pageSize: Int,
        taskState: String,
        sortField: String?,
        sortRule: String?,
        fieldId: String?,
        lng: Double,
        lat: Double,
        searchKey: String
    ) = async {
        // Forwards each filter exactly as given, including a null sortField, sortRule or fieldId,
        // so how nulls are sent is decided by the Retrofit interface.
        service.listTask(
            page,
            pageSize,
            taskState,
            sortField,
            sortRule,
            fieldId,
            lng,
            lat,
            searchKey
        )
    }
}
