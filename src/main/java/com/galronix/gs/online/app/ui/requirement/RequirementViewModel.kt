/*
 * Serves the requirement screen with two entry points: a paged requirement list and a request to
 * restore a UAV task. listRequirements builds a Pager over RequirementPagingSource and caches its
 * flow in viewModelScope. getUavTaskInfoInHand calls the task service from the repository plugin
 * and reports the outcome as a MissionRestoreResult.
 */
package com.galronix.gs.online.app.ui.requirement

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.repository.api.RepositoryPlugin
import com.galronix.gs.online.lib.repository.model.Requirement
import com.galronix.gs.online.lib.repository.model.Task
import com.galronix.gs.online.lib.repository.service.ITaskService
import com.lingyun.lib.component.plugin.PluginManager
import app.xlog.XlogManager
import kotlinx.coroutines.flow.Flow

class RequirementViewModel : ViewModel() {
    companion object {
        /**
         * Used both as the Pager's page size and by RequirementPagingSource in its request and its
         * last-page arithmetic.
         */
        const val NETWORK_PAGE_SIZE = 25
    }

    /**
     * Exceptions are not passed on: every outcome becomes a MissionRestoreResult, holding either
     * the recovered mission or an error message.
     */
    suspend fun getUavTaskInfoInHand(
        typeId: Int,
        deviceCode: Int,
        task: Task?,
        missionId: Long
    ): MissionRestoreResult {
        return try {
            val result = taskService().getUavTaskInfoInHandAsync(
                typeId,
                deviceCode,
                task,
                missionId
            ).await()
            if (result.isSuccess) {
                MissionRestoreResult(success = result.result)
            } else {
                // Uses the server's message when it has one, and otherwise the localized
                // mission_recover_failed text.
                MissionRestoreResult(
                    errorMessage = result.message
                        ?: XlogManager.mApplication.getString(R.string.mission_recover_failed)
                )
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            MissionRestoreResult(errorMessage = XlogManager.mApplication
                .getString(R.string.mission_recover_failed))
        }
    }

    /**
     * Each call creates a new Pager, and the factory makes a fresh paging source after each
     * invalidation. cachedIn keeps the loaded pages for new collectors for as long as the
     * ViewModel lives.
     */
    fun listRequirements(searchKey: String? = null): Flow<PagingData<Requirement>> {
        return Pager(
            config = PagingConfig(
                pageSize = NETWORK_PAGE_SIZE,
                enablePlaceholders = false
            ),
            pagingSourceFactory = { RequirementPagingSource(searchKey) }
        ).flow
            .cachedIn(viewModelScope)
    }

    /**
     * Resolves the task service through PluginManager on each call.
     */
    suspend fun taskService() =
        PluginManager.getPlugin(RepositoryPlugin::class.java.simpleName)!!.getServiceAsync(
            ITaskService::class.java
        ).await()
}
