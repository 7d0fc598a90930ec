/*
 * Shows one finished task's summary and flight trail. Each method returns a LiveData whose block
 * runs when it is first observed: it waits a fixed time, fetches the task service from the plugin
 * registry, then makes one call to that service. A value is emitted only if the response succeeds
 * and carries a non-null result.
 */
package app.task.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.galronix.gs.online.lib.repository.api.RepositoryPlugin
import com.galronix.gs.online.lib.repository.bean.TrailInfo
import com.galronix.gs.online.lib.repository.model.UavPosition
import com.galronix.gs.online.lib.repository.service.ITaskService
import com.lingyun.lib.component.plugin.PluginManager
import kotlinx.coroutines.delay

/**
 * Holds no state of its own, so each call to a load method starts a new fetch.
 */
class TaskDetailViewModel : ViewModel() {

    fun loadTaskInfo(taskCode: String): LiveData<TrailInfo> {
        return liveData {
            try {
                // The summary fetch waits one second and the trail fetch waits 1.5 seconds, so the
                // summary is requested first.
                delay(1000)
                val serviceAsync = taskService()
                val response = serviceAsync.getFinishedTaskInfoAsync(taskCode).await()
                // An unsuccessful response or a null result leaves the LiveData without a value,
                // the same as an exception.
                if (response.isSuccess) {
                    val result = response.result
                    if (result != null) {
                        emit(result)
                    }
                }
            } catch (error: Exception) {
                // Failures are ignored; nothing is emitted
            }
        }
    }

    fun loadTrail(taskCode: String): LiveData<List<UavPosition>> {
        return liveData {
            try {
                delay(1500)
                val serviceAsync = taskService()
                val response = serviceAsync.getTaskFlightPointAsync(taskCode).await()
                if (response.isSuccess) {
                    val result = response.result
                    if (result != null) {
                        emit(result)
                    }
                }
            } catch (error: Exception) {
                // Failures are ignored; nothing is emitted
            }
        }
    }

        /**
         * Finds the repository plugin by its class's simple name, and `!!` throws if none is
         * registered. Both callers run it inside their try, so that failure is swallowed too.
         */
        private suspend fun taskService(): ITaskService {
            return PluginManager.getPlugin(RepositoryPlugin::class.java.simpleName)!!
                .getServiceAsync(ITaskService::class.java)
                .await()
        }
}
