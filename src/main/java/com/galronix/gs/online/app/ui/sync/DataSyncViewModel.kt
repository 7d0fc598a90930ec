/*
 * Pushes locally stored tasks and their linked records (requirement, field, legs, sorties,
 * missions) to the eav service through DataSyncManager, and exposes the stored tasks as a paged
 * flow. uploadEntireTasks drives the sync. It uploads requirements and fields first so their
 * server ids are written into the database, then re-reads and sends the tasks, then sends legs,
 * sorties and missions. Each step collects records whose isUploaded flag is false and sends them.
 * On success it sets the flag and saves each record through ISyncDbService. The overall result is
 * recomputed from those stored flags, not from the individual call results.
 */
package com.galronix.gs.online.app.ui.sync

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import app.offline.sync.DataSyncManager

import com.galronix.gs.online.lib.repository.api.RepositoryPlugin
import com.galronix.gs.online.lib.repository.bean.UploadFieldResult
import com.galronix.gs.online.lib.repository.bean.UploadReqResult
import com.galronix.gs.online.lib.repository.model.Leg
import com.galronix.gs.online.lib.repository.model.Mission
import com.galronix.gs.online.lib.repository.model.Requirement
import com.galronix.gs.online.lib.repository.model.Sortie
import com.galronix.gs.online.lib.repository.model.Task
import com.galronix.gs.online.lib.repository.service.ISyncDbService
import com.lingyun.lib.component.plugin.PluginManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

import timber.log.Timber
class DataSyncViewModel : ViewModel() {

    companion object {
        // 网络加载的分页量
        const val NETWORK_PAGE_SIZE = 25
    }

    /**
     * 检查eav服务是否缺失对应的字段，如果没有则补充
     */
    suspend fun checkAndUploadField(service: ISyncDbService, tasks: List<Task>) =
        withContext(Dispatchers.IO) {
            Timber.i("checkAndUploadField")
            tasks.forEach {
                // Each field is sent in its own call. A task whose field is absent locally, or
                // already flagged uploaded, is skipped.
                val field = service.getField(it.fieldId) ?: return@forEach
                if (field.isUploaded) return@forEach // 已上传无需再传
                val response = DataSyncManager.uploadField(field)
                // A null or failed response leaves the field unflagged, so the next sync sends it
                // again.
                if (response?.isSuccess == true) {
                    Timber.i("checkAndUploadField success ${field.fieldId}")
                    if (response.result != null) {
                        // 本地标识替换为eav侧返回的标识
                        val eavUploadResult = response.result as UploadFieldResult?
                        eavUploadResult?.let {
                            // The database id is swapped and the in-memory field changed to match,
                            // so the updateField below uses the server id rather than the old
                            // local one.
                            service.updateFieldId(field.fieldId, it.fieldId)
                            field.fieldId = it.fieldId
                        }
                    }
                    // The field is flagged after any successful response. If no result came back,
                    // the local id is kept.
                    field.isUploaded = true
                    service.updateField(field)
                }
            }
        }

    /**
     * 检查eav服务是否缺失对应项目，如果没有则补充
     */
    suspend fun checkAndUploadRequirement(service: ISyncDbService, tasks: List<Task>) =
        withContext(Dispatchers.IO) {
            Timber.i("checkAndUploadRequirement")
            val validRequirements = ArrayList<Requirement>()
            tasks.forEach {
                val requirement = service.getRequirement(it.requirementId) ?: return@forEach
                // The none check removes duplicates shared by several tasks. Three tasks pointing
                // at requirement R and one at S yield a batch of [R, S].
                if (!requirement.isUploaded && validRequirements.none { r -> r.requirementId == requirement.requirementId }) {
                    validRequirements.add(requirement)
                }
            }
            // The batch call is made even when the list is empty because every requirement is
            // already uploaded.
            val response = DataSyncManager.addRequirementBatch(validRequirements)
            // 上传成功后再更新isUploaded字段
            if (response?.isSuccess == true) {
                Timber.i("checkAndUploadRequirement success")
                if (response.result != null) {
                    // Results are matched to local requirements by requirementCode, not by
                    // position. The stored id and contractId are updated first.
                    val eavUploadResults = response.result as List<UploadReqResult>?
                    eavUploadResults?.forEach { eavUploadResult ->
                        service.updateRequirementId(
                            eavUploadResult.requirementCode,
                            eavUploadResult.requirementId,
                            eavUploadResult.contractId
                        )
                        // A returned code with no local match still updates the database, but no
                        // in-memory requirement.
                        validRequirements.firstOrNull { it.requirementCode == eavUploadResult.requirementCode }?.let {
                            // 更新 requirementId 引用
                            it.requirementId = eavUploadResult.requirementId
                        }
                    }
                }
                // Every batched requirement is flagged after success, including any the server
                // returned no entry for.
                validRequirements.forEach {
                    it.isUploaded = true
                    service.updateRequirement(it)
                }
            }
        }

    /**
     * 检查eav服务是否缺失对应架次，如果没有则补充
     */
    suspend fun checkAndUploadSorties(service: ISyncDbService, tasks: List<Task>) =
        withContext(Dispatchers.IO) {
            Timber.i("checkAndUploadSorties")
            val validSorties = ArrayList<Sortie>()
            tasks.forEach {
                // Duplicate tasks are not removed here, so a taskCode listed twice adds its
                // sorties twice.
                val sorties = service.getTaskSorties(it.taskCode)
                sorties?.forEach { sortie ->
                    if (!sortie.isUploaded) {
                        validSorties.add(sortie)
                    }
                }
            }
            // A false result leaves every flag unchanged, so the whole batch is resent on the next
            // sync.
            val response = DataSyncManager.reportTakeoffInfo(validSorties)
            if (response) {
                Timber.i("checkAndUploadSorties success")
                // 上传完成后更新架次
                validSorties.forEach {
                    it.isUploaded = true
                    service.updateSortie(it)
                }
            }
        }

    /**
     * 检查eav服务是否缺失对应任务飞行性能数据，如果没有则补充
     */
    suspend fun checkAndUploadLegs(service: ISyncDbService, tasks: List<Task>) =
        withContext(Dispatchers.IO) {
            Timber.i("checkAndUploadLegs")
            val validLegs = ArrayList<Leg>()
            tasks.forEach {
                val legs = service.getTaskLegs(it.taskCode)
                legs?.forEach { leg ->
                    if (!leg.isUploaded) {
                        validLegs.add(leg)
                    }
                }
            }
            // Same all-or-nothing pattern as sorties: one call for every pending leg, and flags
            // are set only if it returns true.
            val response = DataSyncManager.addOrModifyTaskLegs(validLegs)
            if (response) {
                Timber.i("checkAndUploadLegs success")
                // 上传完成后更新飞行性能数据集
                validLegs.forEach {
                    it.isUploaded = true
                    service.updateLeg(it)
                }
            }
        }

    /**
     * 检查eav服务是否缺失对应任务的设备记录，如果没有则补充
     * Return 待上传的设备记录列表
     */
    suspend fun checkAndUploadMissions(service: ISyncDbService, tasks: List<Task>):
        ArrayList<Mission> = withContext(Dispatchers.IO) {
            Timber.i("checkAndUploadMissions")
            val validMissions = ArrayList<Mission>()
            tasks.forEach {
                val missions = service.getTaskMissions(it.taskCode)
                missions?.forEach { mission ->
                    if (!mission.isUploaded) {
                        validMissions.add(mission)
                    }
                }
            }
            val response = DataSyncManager.addOrModifyTaskMissions(validMissions)
            if (response) {
                Timber.i("checkAndUploadMissions success")
                // 上传完成后更新本地数据库的设备记录
                validMissions.forEach {
                    it.isUploaded = true
                    service.updateMission(it)
                }
            }
            // The collected missions are returned whether or not the upload succeeded. After
            // success they carry isUploaded true.
            validMissions
        }

    /**
     * 获取数据库中的所有的任务
     */
    suspend fun listTask(): Flow<PagingData<Task>> {

        // The `!!` throws if the repository plugin is not registered. The await suspends until the
        // service is available.
        val service = PluginManager.getPlugin(RepositoryPlugin::class.java.simpleName)!!
            .getServiceAsync(ISyncDbService::class.java).await()

        // Each invalidation builds a fresh DataPagingSource on the same service. Pages hold 25
        // tasks without placeholders. cachedIn keeps loaded pages for as long as viewModelScope
        // lives.
        return Pager(
            PagingConfig(pageSize = NETWORK_PAGE_SIZE, enablePlaceholders = false),
            pagingSourceFactory = { DataPagingSource(service) }
        )
            .flow
            .cachedIn(viewModelScope)
    }

    /**
     * Reads from the database, not the in-memory copies. A missing requirement or field counts as
     * synced, because `!= false` accepts null. Null record lists become empty, so `all` is true.
     * Example: uploaded task, no requirement row, uploaded field, no legs gives true.
     */
    private suspend fun isTaskSynced(service: ISyncDbService, validTask: Task): Boolean {
        val task = service.getTask(validTask.taskCode) ?: return false
        return task.isUploaded &&
            service.getRequirement(task.requirementId)?.isUploaded != false &&
            service.getField(task.fieldId)?.isUploaded != false &&
            service.getTaskLegs(validTask.taskCode).orEmpty().all { it.isUploaded } &&
            service.getTaskSorties(validTask.taskCode).orEmpty().all { it.isUploaded } &&
            service.getTaskMissions(validTask.taskCode).orEmpty().all { it.isUploaded }
    }

    /**
     * 同步所有关联的数据到eav服务
     */
    suspend fun uploadEntireTasks(taskCodes: List<String>) = withContext(Dispatchers.IO) {
        Timber.i("uploadEntireTasks task codes: $taskCodes")
        // Any exception from the plugin lookup or a step returns false. Records flagged before the
        // failure stay flagged, so a rerun sends only what remains.
        return@withContext try {
            val dbService = PluginManager.getPlugin(RepositoryPlugin::class.java.simpleName)!!
                .getServiceAsync(ISyncDbService::class.java).await()

            val validTasks = ArrayList<Task>()
            taskCodes.forEach {
                val task = dbService.getTask(it)
                // Unknown codes are dropped silently. If none are found, including an empty
                // taskCodes, the result is true.
                task?.let(validTasks::add)
            }
            if (validTasks.isEmpty()) return@withContext true
            // This order is required: requirement and field ids must be replaced before the tasks
            // are re-read below, or the tasks would be sent with local ids.
            checkAndUploadRequirement(dbService, validTasks)
            checkAndUploadField(dbService, validTasks)
            // The tasks as stored now, with the server ids the two steps above gave their
            // requirement and field; marked uploaded once accepted, as the other steps mark theirs.
            // Later steps run whether or not the tasks were accepted.
            val tasks = validTasks.mapNotNull { dbService.getTask(it.taskCode) }
            if (DataSyncManager.addOrModifyTasks(tasks)) {
                tasks.forEach { it.isUploaded = true; dbService.updateTask(it) }
            }
            // These steps look records up by taskCode, which the earlier steps do not change.
            checkAndUploadLegs(dbService, validTasks)
            checkAndUploadSorties(dbService, validTasks)
            checkAndUploadMissions(dbService, validTasks)
            // Succeeds only when every task and its related records are now flagged uploaded.
            validTasks.all { isTaskSynced(dbService, it) }
        } catch (e: Exception) {
            Timber.i("uploadEntireTasks exception $e")
            e.printStackTrace()
            false
        }
    }
}
