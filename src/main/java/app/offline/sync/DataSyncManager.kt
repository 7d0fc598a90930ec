/*
 * Pushes locally stored records to the server once a minute and flags what the server accepted so
 * it is not sent again. startSyncData drives the cycle; each uploadAndMark step reads pending rows
 * from the ISyncDbService, passes them to a helper that serializes them with Gson and posts them
 * through the SyncServiceImpl fetched from the repository plugin, then flags the rows and saves
 * them back. Fields go up one request each and take the server's id; requirements go up as a batch
 * and take server ids from the reply; flight packets go up in repeated batches until none remain.
 * Field geometry is converted with CoordConverter.toGcj before sending.
 */
package app.offline.sync

import app.common.util.DecimalUtils
import app.geo.convert.CoordConverter
import timber.log.Timber
import app.offline.OfflineManager
import app.repository.api.SyncServiceImpl
import app.routeplan.fielddata.borderDataToList
import app.routeplan.fielddata.geofenceDataToList
import app.routeplan.fielddata.obstaclesToList
import g.m.c.a.d.d.user.UserStore
import com.blankj.utilcode.util.NetworkUtils
import com.galronix.app.gs.lib.routeplan.bean.Gps
import com.galronix.gs.online.lib.repository.api.RepositoryPlugin
import com.galronix.gs.online.lib.repository.bean.BaseResponse
import com.galronix.gs.online.lib.repository.bean.PairRecord
import com.galronix.gs.online.lib.repository.bean.UploadFieldResult
import com.galronix.gs.online.lib.repository.bean.UploadReqResult
import com.galronix.gs.online.lib.repository.model.Field
import com.galronix.gs.online.lib.repository.model.Leg
import com.galronix.gs.online.lib.repository.model.Mission
import com.galronix.gs.online.lib.repository.model.Requirement
import com.galronix.gs.online.lib.repository.model.Sortie
import com.galronix.gs.online.lib.repository.model.Task
import com.galronix.gs.online.lib.repository.model.UavPacket
import com.galronix.gs.online.lib.repository.service.ISyncDbService
import com.galronix.gs.online.sdk.dgps.bean.BaseStationLocationInfo
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.lingyun.lib.component.plugin.PluginManager
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Holds no state of its own: every call looks up the repository plugin and its services afresh, so
 * each method can be called on its own as well as from the sync loop.
 */
object DataSyncManager {

    /**
     * 数据上传到服务器.
     */
    suspend fun startSyncData() {

        Timber.e("One minute later will start the first time data sync.")
        // The first pass waits one minute after start; each later pass waits another minute after
        // the previous one finishes, so the period is one minute plus the time the uploads take.
        delay(60 * 1000L)

        // Runs Int.MAX_VALUE passes, which in practice means until the calling coroutine is
        // cancelled; cancellation takes effect at either delay.
        for (i in 0 until Int.MAX_VALUE) {
            // A pass runs only with a network connection, offline mode off and a stored user;
            // otherwise it is skipped and checked again after the next delay.
            if (NetworkUtils.isConnected() &&
                !OfflineManager.isOfflineMode &&
                UserStore.loadUserInfo() != null
            ) {
                Timber.e("Start to sync data.")
                // These lookups sit outside the try below, so the catch there covers only the
                // upload steps; a plugin that is not registered makes the !! throw here.
                val repositoryLauncher =
                    PluginManager.getPlugin(RepositoryPlugin::class.java.simpleName)!!
                val localDataService =
                    repositoryLauncher.getServiceAsync(ISyncDbService::class.java)
                        .await()
                // Read again rather than reusing the check above; the !! assumes the user is still
                // stored between the two calls.
                val userId = UserStore.loadUserInfo()!!.userId
                // The Boolean results of the steps are ignored, so a step that reports failure
                // does not stop later ones; only an exception thrown out of a step skips the rest
                // of this pass.
                try {
                    // Order matters: requirements get their server ids before fields, and fields
                    // get server ids before tasks, legs and missions. Each later step picks only
                    // rows whose parent is marked uploaded: legs of uploaded tasks, sorties of
                    // uploaded legs, missions of uploaded sorties, packets of uploaded missions.
                    uploadAndMarkRequirements(localDataService, userId)
                    uploadAndMarkFields(localDataService, userId)
                    uploadAndMarkTasks(localDataService, userId)
                    uploadAndMarkPathLeg(localDataService, userId)
                    uploadAndMarkSorties(localDataService, userId)
                    uploadAndMarkMissions(localDataService, userId)
                    // Unlike the other steps, this one takes no userId and returns nothing.
                    uploadAndRemoveUavPacket(localDataService)
                    uploadAndMarkPairRecords(localDataService, userId)
                    // Sends every stored base station position on each pass, since none of them is
                    // ever flagged.
                    uploadBaseStationPositions(localDataService, userId)
                } catch (e: Exception) {
                    Timber.e("upload and marker data meet exception $e")
                    e.printStackTrace()
                }
            } else {
                Timber.e("Does not meet the data synchronization conditions, wait for the next time.")
            }
            delay(60 * 1000L) // Delay for 1 minute
        }
    }

    /**
     * 新增或修改任务
     */
    suspend fun uploadAndMarkTasks(
        localDataService: ISyncDbService,
        userId: Int
    ): Boolean {
        Timber.e("uploadAndMarkTasks")

        val listValid = localDataService.getLocalTasks()
        // Tasks whose fieldId or requirementId is negative are held back, and a null list from the
        // store counts as nothing to send. Example: three tasks with fieldIds 12, -1 and 7 send
        // two.
        val localTasks = listValid?.filter {
            it.fieldId >= 0 && it.requirementId >= 0
        }
        if (localTasks.isNullOrEmpty()) {
            return true
        }
        // All eligible tasks go in one request, so success or failure applies to the whole batch.
        val uploaded = addOrModifyTasks(localTasks)
        if (uploaded) {
            Timber.e("uploadAndMarkTasks success")
            // Each task is flagged, stamped with the current time and written back one by one.
            for (localTask in localTasks) {
                localTask.isUploaded = true
                localTask.modifyTime = System.currentTimeMillis()
                localDataService.updateTask(localTask)
            }
            return true
        } else {
            Timber.e("uploadAndMarkTasks fail")
            return false
        }
    }

    /**
     * 新增或修改任务
     */
    suspend fun addOrModifyTasks(localTasks: List<Task>): Boolean {
        var uploaded: Boolean
        try {
            val repositoryLauncher =
                PluginManager.getPlugin(RepositoryPlugin::class.java.simpleName)!!
            val syncService = repositoryLauncher.getServiceAsync(SyncServiceImpl::class.java)
                .await()
            // A default Gson writes every non-transient field of each task into one JSON array,
            // which is posted as an application/json body.
            val json = Gson().toJson(localTasks)
            val jsonBody =
                json.toRequestBody("application/json".toMediaTypeOrNull())
            val resp = syncService.addOrModifyTasks(jsonBody)
            // Any exception, from the plugin lookup through the request, is caught below and
            // reported as false, so callers see only a Boolean.
            uploaded = resp.isSuccess()

        } catch (e: Exception) {
            Timber.e("addOrModifyTasks exception : $e")
            uploaded = false
        }
        return uploaded
    }

    /**
     * 上传航段
     */
    suspend fun uploadAndMarkPathLeg(
        localDataService: ISyncDbService,
        userId: Int
    ): Boolean {
        Timber.e("uploadAndMarkPathLeg")
        val totalLegs = localDataService.getLocalLegs(userId)
        // 先按照任务组装，一起上传
        val map = mutableMapOf<String, ArrayList<Leg>>()
        // mutableMapOf keeps the order in which task codes first appear, and that order decides
        // which group is tried first.
        for (leg in totalLegs) {
            map.getOrPut(leg.taskCode) { ArrayList() }.add(leg)
        }
        if (map.isEmpty()) {
            return true
        }
        // 此处只要有一组上传成功，即视为成功
        var upload: List<Leg>? = null
        // Groups are tried in order and the loop stops at the first accepted one. Example: groups
        // A, B and C where A fails and B succeeds: only B's legs are flagged, C is not sent, and A
        // and C wait for later passes.
        for (entity in map) {
            val uploaded = addOrModifyTaskLegs(entity.value)
            if (uploaded) {
                upload = entity.value
                break
            }
        }
        // Returns false only when every group was rejected.
        return if (upload == null) {
            Timber.e("uploadAndMarkPathLeg fail")
            false
        } else {
            Timber.e("uploadAndMarkPathLeg success")
            // Legs are flagged without a new modifyTime, unlike tasks and missions.
            upload.forEach {
                it.isUploaded = true
                localDataService.updateLeg(it)
            }
            true
        }
    }

    /**
     * 新增或修改航段数据
     */
    suspend fun addOrModifyTaskLegs(localLegs: List<Leg>): Boolean {
        var uploaded: Boolean
        try {
            val repositoryLauncher =
                PluginManager.getPlugin(RepositoryPlugin::class.java.simpleName)!!
            val syncService = repositoryLauncher.getServiceAsync(SyncServiceImpl::class.java)
                .await()
            // Same request shape as addOrModifyTasks, posted to the leg endpoint.
            val json = Gson().toJson(localLegs)
            val jsonBody =
                json.toRequestBody("application/json".toMediaTypeOrNull())
            val resp = syncService.addOrModifyTaskLegs(jsonBody)
            uploaded = resp.isSuccess()
        } catch (e: Exception) {
            Timber.e("addOrModifyTaskLegs exception : $e")
            uploaded = false
        }
        return uploaded
    }

    /**
     * 上传飞行计划
     */
    suspend fun uploadAndMarkMissions(
        localDataService: ISyncDbService,
        userId: Int
    ): Boolean {
        Timber.e("uploadAndMarkMissions")
        // The whole list goes up as one batch; on success every mission is flagged, stamped and
        // saved.
        val localMissions = localDataService.getLocalMissions(userId)
        if (localMissions.isNullOrEmpty()) {
            return true
        }
        val uploaded = addOrModifyTaskMissions(localMissions)
        if (uploaded) {
            Timber.e("uploadAndMarkMissions success")
            for (mission in localMissions) {
                mission.isUploaded = true
                mission.modifyTime = System.currentTimeMillis()
                localDataService.updateMission(mission)
            }
            return true
        } else {
            Timber.e("uploadAndMarkMissions fail")
            return false
        }
    }

    /**
     * 提交飞行计划
     */
    suspend fun addOrModifyTaskMissions(localMissions: List<Mission>): Boolean {
        var uploaded: Boolean
        try {
            val repositoryLauncher =
                PluginManager.getPlugin(RepositoryPlugin::class.java.simpleName)!!
            val syncService = repositoryLauncher.getServiceAsync(SyncServiceImpl::class.java)
                .await()
            val json = Gson().toJson(localMissions)
            val jsonBody =
                json.toRequestBody("application/json".toMediaTypeOrNull())
            val resp = syncService.addOrModifyTaskMissions(jsonBody)
            uploaded = resp.isSuccess()
        } catch (e: Exception) {
            Timber.e("addOrModifyTaskMissions exception : $e")
            uploaded = false
        }
        return uploaded
    }

    /**
     * 上传fly记录
     */
    suspend fun uploadAndMarkSorties(
        localDataService: ISyncDbService,
        userId: Int
    ): Boolean {
        Timber.e("uploadAndMarkSorties")
        // Sorties go up in one batch through reportTakeoffInfo and are flagged without a new
        // modifyTime.
        val localSorties = localDataService.getLocalSorties(userId)
        if (localSorties.isNullOrEmpty()) {
            return true
        }
        val uploaded = reportTakeoffInfo(localSorties)
        if (uploaded) {
            Timber.e("uploadAndMarkSorties success")
            for (localSortie in localSorties) {
                localSortie.isUploaded = true
                localDataService.updateSortie(localSortie)
            }
            return true
        } else {
            Timber.e("uploadAndMarkSorties fail")
            return false
        }
    }

    /**
     * 提交fly记录
     */
    suspend fun reportTakeoffInfo(localSorties: List<Sortie>): Boolean {
        var uploaded: Boolean
        try {
            val repositoryLauncher =
                PluginManager.getPlugin(RepositoryPlugin::class.java.simpleName)!!
            val syncService = repositoryLauncher.getServiceAsync(SyncServiceImpl::class.java)
                .await()
            val json = Gson().toJson(localSorties)
            val jsonBody =
                json.toRequestBody("application/json".toMediaTypeOrNull())
            val resp = syncService.reportTakeoffInfo(jsonBody)
            uploaded = resp.isSuccess()
        } catch (e: Exception) {
            Timber.e("reportTakeoffInfo exception : $e")
            uploaded = false
        }
        return uploaded
    }

    /**
     * 上传心跳飞行轨迹
     */
    suspend fun uploadAndRemoveUavPacket(localDataService: ISyncDbService) {
        Timber.e("uploadAndRemoveUavPacket")
        var localUavPackets: List<UavPacket>? = localDataService.getUavPackets(200)
        if (localUavPackets.isNullOrEmpty()) {
            return
        } else {
            // The first batch is sent here; later batches are fetched and sent only after the
            // previous one was accepted.
            var uploaded = uploadUavPacket(localUavPackets)
            // The loop ends when the local query returns no packets or an upload fails; unmarked
            // packets are sent again on the next pass.
            while (uploaded) {
                if (uploaded) {
                    Timber.e("uploadAndRemoveUavPacket success")
                    // The flag is set on extensionInfo, and each packet is updated in the store,
                    // not deleted.
                    for (localUavPacket in localUavPackets!!) {
                        localUavPacket.extensionInfo.isUploaded = true
                        localDataService.updateUavPacket(localUavPacket)
                    }
                }
                // Waits half a second before querying again; the next query must leave out the
                // packets just flagged, or the same ones are sent again.
                delay(500)
                localUavPackets = localDataService.getUavPackets(200)
                if (localUavPackets.isNullOrEmpty()) break
                uploaded = uploadUavPacket(localUavPackets)
            }
        }
    }

    suspend fun uploadUavPacket(localPackets: List<UavPacket>): Boolean {
        var uploaded: Boolean
        try {
            val repositoryLauncher =
                PluginManager.getPlugin(RepositoryPlugin::class.java.simpleName)!!
            val syncService = repositoryLauncher.getServiceAsync(SyncServiceImpl::class.java)
                .await()

            val builder = GsonBuilder()
            builder.excludeFieldsWithoutExposeAnnotation()
            // Only fields carrying Gson's @Expose annotation are written here, unlike the other
            // uploads, whose default Gson writes every field.
            val gson: Gson = builder.create()
            val json = gson.toJson(localPackets)
            val jsonBody =
                json.toRequestBody("application/json".toMediaTypeOrNull())
            // Posted to uploadMqttMsg; a thrown exception and a rejected reply both give false.
            val resp = syncService.uploadMqttMsg(jsonBody)
            uploaded = resp.isSuccess()
        } catch (e: Exception) {
            Timber.e("uploadMqttMsg exception : $e")
            uploaded = false
        }
        return uploaded
    }

    /**
     * 新增或修改幅地数据
     */
    suspend fun uploadAndMarkFields(
        localDataService: ISyncDbService,
        userId: Int
    ): Boolean {
        Timber.e("uploadAndMarkFields")
        // 只上传 requirementId > 0 的幅地数据

        val listLocal = localDataService.getLocalField()?.filter {
            it.requirementId > 0
        }
        if (listLocal.isNullOrEmpty()) {
            return true
        }
        // The result is whatever uploadFields returns, which is true on every path it has, so a
        // rejected field does not turn this false.
        val uploaded = uploadFields(localDataService, listLocal)
        Timber.e("uploadAndMarkFields $uploaded")
        return uploaded
    }

    /**
     * 上传幅地数据
     */
    suspend fun uploadField(field: Field): BaseResponse<UploadFieldResult>? {
        Timber.e("uploadField fieldId = ${field.fieldId}")
        try {
            val repositoryLauncher =
                PluginManager.getPlugin(RepositoryPlugin::class.java.simpleName)!!
            val syncService = repositoryLauncher.getServiceAsync(SyncServiceImpl::class.java)
                .await()
            /**
             * 字段信息
             */
            val fieldCode = field.fieldCode
            val contractId = field.contractId
            val requirementId = field.requirementId
            val fieldName = field.fieldName
            // Terrain and crop ids become null when the field has no terrain or crop type, because
            // the ?. chain stops at the first null.
            val terrainType = field.terrainType?.terrainId?.toInt()
            val cropId = field.cropType?.cropId?.toInt()
            val slope = field.slope
            val slopeRate = field.slopeRate
            val estimateArea = field.estimateArea
            val roundedArea: Double = DecimalUtils.roundDouble(estimateArea.toDouble(), 2)

            // 作业参数集合
            val operationParams = field.paramJson

            // 手绘航线数据
            val handDrawnRoutePlan = field.handDrawnRouteJson

            // 边界数据
            val boundaryData: List<List<String>> =
                convertWgsListToGcj(field.borderDataToList())
            // Joins the border into one string: the values of a point are joined with commas and
            // points with semicolons. Example: [[a,b],[c,d]] becomes "a,b;c,d"; a point with no
            // values adds nothing.
            val borderData = StringBuilder()
            for (list in boundaryData) {
                for (str in list) {
                    borderData.append(str).append(",")
                }
                if (borderData.toString().endsWith(",")) {
                    borderData.deleteCharAt(borderData.length - 1)
                    borderData.append(";")
                }
            }
            // Drops the separator left after the last point; an empty border stays an empty
            // string.
            if (borderData.toString().endsWith(";")) {
                borderData.deleteCharAt(borderData.length - 1)
            }

            // 障碍物
            val obs: List<List<List<String>>> = field.obstaclesToList()
            val obsData: MutableList<List<List<String>>> = ArrayList()
            for (lists in obs) {
                val list: List<List<String>> = convertWgsListToGcj(lists)
                obsData.add(list)
            }
            // Same scheme with one more level, where obstacles are separated by '|'. Example: two
            // obstacles of two points each give "a,b;c,d|e,f;g,h".
            val obstacleData = StringBuilder()
            for (list in obsData) {
                for (l in list) {
                    for (str in l) {
                        obstacleData.append(str).append(",")
                    }
                    if (obstacleData.toString().endsWith(",")) {
                        obstacleData.deleteCharAt(obstacleData.length - 1)
                        obstacleData.append(";")
                    }
                }
                if (obstacleData.toString().endsWith(";")) {
                    obstacleData.deleteCharAt(obstacleData.length - 1)
                    obstacleData.append("|")
                }
            }
            if (obstacleData.toString().endsWith("|")) {
                obstacleData.deleteCharAt(obstacleData.length - 1)
            }

            // 禁飞区
            val fences: List<List<List<String>>> = field.geofenceDataToList()
            val fenceData: MutableList<List<List<String>>> = ArrayList()
            for (lists in fences) {
                val list: List<List<String>> = convertWgsListToGcj(lists)
                fenceData.add(list)
            }
            val geofenceData = StringBuilder()
            for (list in fenceData) {
                for (l in list) {
                    for (str in l) {
                        geofenceData.append(str).append(",")
                    }
                    if (geofenceData.toString().endsWith(",")) {
                        geofenceData.deleteCharAt(geofenceData.length - 1)
                        geofenceData.append(";")
                    }
                }
                if (geofenceData.toString().endsWith(";")) {
                    geofenceData.deleteCharAt(geofenceData.length - 1)
                    geofenceData.append("|")
                }
            }
            if (geofenceData.toString().endsWith("|")) {
                geofenceData.deleteCharAt(geofenceData.length - 1)
            }

            val chType = field.chType
            val isCombinePolygon = field.combinePoly
            var onlinePolygon = field.compolyJson
            // The stored JSON is parsed, converted in place and written back only when combinePoly
            // is 1; for other values compolyJson is sent unchanged.
            if (field.combinePoly == 1) {
                // Parsing into Any makes Gson build ArrayLists for arrays and Doubles for numbers,
                // which the casts in convertRouteCoordinates rely on; a null or non-array value
                // fails the cast, and the catch below then makes the method return null.
                val points = Gson().fromJson(field.compolyJson, Any::class.java) as ArrayList<Any>
                convertRouteCoordinates(points)
                // The points list was changed in place, so serializing it again yields the
                // converted polygon.
                onlinePolygon = Gson().toJson(points)
            }

            //录入类型
            val source = if (field.source == -1) null else field.source
            val userId = field.userId
            // Arguments are positional and must keep the order of SyncServiceImpl.uploadField; the
            // nulls and the 0 fill the parameters this upload leaves empty.
            val resp = syncService.uploadField(
                fieldCode,
                null,
                contractId.toInt(),
                requirementId,
                fieldName,
                borderData.toString(),
                roundedArea,
                obstacleData.toString(),
                null,
                null,
                null,
                null,
                chType,
                isCombinePolygon,
                onlinePolygon,
                cropId,
                terrainType,
                geofenceData.toString(),
                slope,
                slopeRate,
                0,
                operationParams,
                handDrawnRoutePlan,
                source,
                null,
                userId
            )
            // The reply is returned even when it reports failure; the caller checks isSuccess.
            return resp
        } catch (e: Exception) {
            // Any exception, including a non-numeric coordinate or a failed cast, ends here and
            // yields null.
            Timber.e("uploadField fieldId = ${field.fieldId} exception : $e")
        }
        return null
    }

    /**
     * 上传幅地数据列表，并标记上传成功的幅地
     */
    suspend fun uploadFields(
        localDataService: ISyncDbService,
        localField: List<Field>?
    ): Boolean {
        // A null list counts as nothing to send.
        if (localField == null) return true
        // 只上传 requirementId > 0 的幅地数据
        val listLocal = localField.filter {
            it.requirementId > 0
        }
        // Each field goes up in its own request, so one failure does not stop the rest; a field
        // that is not accepted stays unflagged and is sent again on the next pass.
        for (field in listLocal) {
            val resp = uploadField(field)
            if (resp != null) {
                if (resp.isSuccess) {
                    val result = resp.result
                    // A successful reply without a result leaves the field unflagged.
                    if (result != null) {
                        // The stored id is switched first, while field.fieldId still holds the
                        // local id that updateFieldId uses to find the row; only then does the
                        // object take the server id and get saved.
                        localDataService.updateFieldId(field.fieldId, result.fieldId)
                        field.fieldId = result.fieldId
                        field.isUploaded = true
                        field.modifyTime = System.currentTimeMillis()
                        localDataService.updateField(field)
                    }
                }
            }
        }
        // Returns true regardless of what happened to the individual fields.
        return true
    }

    /**
     * 拍协批量上传
     *
     * @param localRequirements 本地拍协列表
     * @return 服务器响应，异常时为 null
     */
    suspend fun addRequirementBatch(
        localRequirements: List<Requirement>
    ): BaseResponse<List<UploadReqResult>>? {
        try {
            val repositoryLauncher =
                PluginManager.getPlugin(RepositoryPlugin::class.java.simpleName)!!
            val syncService = repositoryLauncher.getServiceAsync(SyncServiceImpl::class.java)
                .await()
            val json = Gson().toJson(localRequirements)
            val jsonBody =
                json.toRequestBody("application/json".toMediaTypeOrNull())
            // The reply is returned as is; null means only that an exception was thrown.
            return syncService.addRequirementBatch(jsonBody)

        } catch (e: Exception) {
            Timber.e("addRequirementBatch exception : ${e}")

        }
        return null
    }

    /**
     * 上传拍协
     */
    suspend fun uploadAndMarkRequirements(
        localDataService: ISyncDbService,
        userId: Int
    ): Boolean {
        Timber.e("uploadAndMarkRequirements")
        //拍协整体上传
        val localReq = localDataService.getLocalRequirement(userId)
        // A null or empty list is treated as nothing to do.
        if (localReq.isNullOrEmpty()) return true

        val resp = addRequirementBatch(localReq)
        // resp is null after an exception, and the == true check treats that as failure.
        if (resp?.isSuccess == true) {
            Timber.e("uploadAndMarkRequirements success")
            //更新Server返回的requirementId
            resp.result?.forEach {
                // Each result is matched to local data by requirementCode: the stored row takes
                // the server requirementId and contractId.
                localDataService.updateRequirementId(
                    it.requirementCode,
                    it.requirementId,
                    it.contractId
                )

                // The in-memory requirement with the same code also takes the new id, so the
                // entity saved below carries the server id; a code with no local match is skipped.
                val test = localReq.find { req ->
                    req.requirementCode == it.requirementCode
                }
                test?.requirementId = it.requirementId
            }


            // Every local requirement is flagged, including any the reply did not mention.
            for (localReqEntity in localReq) {
                localReqEntity.isUploaded = true
                localReqEntity.modifyTime = System.currentTimeMillis()
                localDataService.updateRequirement(localReqEntity)
            }
            return true
        } else {
            Timber.e("uploadAndMarkRequirements fail")
            return false
        }
    }


    /**
     * 上传配对物数据
     */
    suspend fun uploadAndMarkPairRecords(
        localDataService: ISyncDbService,
        userId: Int
    ): Boolean {
        Timber.e("uploadAndMarkPairRecords")
        var result: Boolean
        // Pair records go up as one batch through updatePairRecord and are flagged on success,
        // without a new modifyTime.
        val fetchedPairRecords = localDataService.getPairRecord(userId)
        if (fetchedPairRecords.isNullOrEmpty()) {
            return true
        }
        if (uploadPairRecords(fetchedPairRecords)) {
            Timber.e("uploadAndMarkPairRecords success")
            result = true
            for (pairRecordEntity in fetchedPairRecords) {
                pairRecordEntity.isUploaded = true;
                localDataService.updatePairRecord(pairRecordEntity)
            }
        } else {
            Timber.e("uploadAndMarkPairRecords fail")
            result = false
        }
        return result
    }

    /**
     * 上传配对记录
     */
    suspend fun uploadPairRecords(fetchedPairRecords: List<PairRecord>): Boolean {
        var uploaded: Boolean
        try {
            val repositoryLauncher =
                PluginManager.getPlugin(RepositoryPlugin::class.java.simpleName)!!
            val syncService = repositoryLauncher.getServiceAsync(SyncServiceImpl::class.java)
                .await()
            val json = Gson().toJson(fetchedPairRecords)
            val jsonBody =
                json.toRequestBody("application/json".toMediaTypeOrNull())
            val resp = syncService.updatePairRecord(jsonBody)
            uploaded = resp.isSuccess()
        } catch (e: Exception) {
            Timber.e("uploadPairRecords exception : $e")
            uploaded = false
        }
        return uploaded
    }


    /**
     * 上传本地基站数据
     */
    suspend fun uploadBaseStationPositions(
        localDataService: ISyncDbService,
        userId: Int
    ): Boolean {
        var uploaded: Boolean
        try {
            val repositoryLauncher =
                PluginManager.getPlugin(RepositoryPlugin::class.java.simpleName)!!
            val syncService = repositoryLauncher.getServiceAsync(SyncServiceImpl::class.java)
                .await()
            // Unlike the other steps, the local read here is inside the try, so a failing read
            // also yields false.
            val entityLoacalResourceBaseSlocationInfoList = localDataService.getLocalBaseStationPosition(userId)
            Timber.e("uploadBaseStationPositions::list=${entityLoacalResourceBaseSlocationInfoList.size}")

            var listBaseStationLocationInfo = ArrayList<BaseStationLocationInfo>()
            entityLoacalResourceBaseSlocationInfoList.forEach {
                // Each local row is copied into the upload shape: locationId becomes id and
                // baseStationId is sent as text in deviceCode.
                var info = BaseStationLocationInfo()
                info.id = it.locationId
                info.userId = it.userId
                info.name = it.name
                info.latitude = it.latitude
                info.longitude = it.longitude
                info.altitude = it.altitude
                info.latitudeStd = it.latitudeStd
                info.longitudeStd = it.longitudeStd
                info.altitudeStd = it.altitudeStd
                // sourceType is 1 for every row sent from here.
                info.sourceType = 1
                info.deviceCode = it.baseStationId.toString()
                info.locationType = it.acquisitionType
                info.locationTime = it.elapseAcquisitionTime.toLong()
                info.createAt = it.createTime
                info.updateAt = it.updateAt
                // Deleted rows are sent with state 0 and all others with 1, so a deletion reaches
                // the server as a state instead of being left out.
                info.state = when (it.isDelete) {
                    true -> 0
                    else -> 1
                }
                listBaseStationLocationInfo.add(info)
            }

            // There is no empty check, so an empty list is posted as [].
            val json = Gson().toJson(listBaseStationLocationInfo)
            val jsonBody =
                json.toRequestBody("application/json".toMediaTypeOrNull())
            val resp = syncService.uploadBatchSaveLocation(jsonBody)

            uploaded = resp.isSuccess()
        } catch (e: Exception) {
            Timber.e("uploadPairRecords exception : $e")
            uploaded = false
        }
        return uploaded
    }


    /**
     * Converts a combined polygon parsed by Gson in place. It acts only on a three-element list:
     * element 0 holds parcels, each a pair of a base-point entry and a list of point lists, and
     * elements 1 and 2 are passed to convertCoordinatePairs. A list of any other size is left as
     * it was.
     */
    fun convertRouteCoordinates(routes: ArrayList<Any>) {
        if (routes.size == 3) {
            val oParcels = routes[0] as ArrayList<Any>
            val sizeParcels = oParcels.size
            for (i in 0 until sizeParcels) {
                val oParcel = oParcels[i] as ArrayList<Any>
                val oNormal = oParcel[0] as ArrayList<Any>
                val oPoints = oParcel[1] as ArrayList<Any>
                // 处理基准点
                val basePoint = oNormal[0] as ArrayList<List<String>>
                val convertedBase = convertWgsListToGcj(basePoint)
                // clear and addAll replace the contents of the existing list object, so the parent
                // structure that the caller serializes sees the converted values.
                basePoint.clear()
                basePoint.addAll(convertedBase)
                // 处理点阵集合点
                if (oPoints.size != 0) {
                    for (point in oPoints) {
                        val pointNormal = point as ArrayList<List<String>>
                        val convertedPoint = convertWgsListToGcj(pointNormal)
                        pointNormal.clear()
                        pointNormal.addAll(convertedPoint)
                    }
                }
            }
            // A structure nested differently from this makes a cast throw, and uploadField catches
            // the exception.
            convertCoordinatePairs(routes[1] as ArrayList<Any>)
            convertCoordinatePairs(routes[2] as ArrayList<Any>)
        }
    }

    /**
     * Each entry holds two sub-routes, and only the first point of each is converted: its first
     * two numbers are replaced in place by the toGcj result. These values must already be Doubles,
     * as Gson produces for JSON numbers.
     */
    fun convertCoordinatePairs(dualSortie: ArrayList<Any>) {
        for (route in dualSortie) {
            val subRoutes = route as ArrayList<Any>
            val subRoute1 = subRoutes[0] as ArrayList<Any>
            val subRoute2 = subRoutes[1] as ArrayList<Any>
            val subRoute11 = subRoute1[0] as ArrayList<Any>
            val subRoute21 = subRoute2[0] as ArrayList<Any>
            val gcjConvVice: Gps =
                CoordConverter.toGcj(subRoute11[0] as Double, subRoute11[1] as Double, true)
            // wgLat goes back to position 0 and wgLon to position 1, the same order in which the
            // values were passed to toGcj.
            subRoute11[0] = gcjConvVice.wgLat
            subRoute11[1] = gcjConvVice.wgLon
            val gcjConvMain: Gps =
                CoordConverter.toGcj(subRoute21[0] as Double, subRoute21[1] as Double, true)
            subRoute21[0] = gcjConvMain.wgLat
            subRoute21[1] = gcjConvMain.wgLon
        }
    }

    /**
     * Returns a new list and leaves the input untouched. Each point needs at least two numeric
     * strings: entries 0 and 1 are passed to CoordConverter.toGcj and replaced by its wgLat and
     * wgLon, and further entries are copied unchanged. Example: ["30.1","120.2","5"] becomes
     * [converted first value, converted second value, "5"]. A shorter or non-numeric point throws.
     */
    fun convertWgsListToGcj(wgsLatLonList: List<List<String>>): List<List<String>> {
        val gcjLatLonList: MutableList<List<String>> = mutableListOf()
        for (el in wgsLatLonList) {
            val latLon: MutableList<String> = arrayListOf()
            val wgsLatLon: Gps = CoordConverter.toGcj(el[0].toDouble(), el[1].toDouble(), true)
            latLon.add("${wgsLatLon.wgLat}")
            latLon.add("${wgsLatLon.wgLon}")
            // 添加其他的数据点（缝翼/襟翼等参数）
            for (index in el.indices) {
                if (index > 1) latLon.add("${el[index]}")
            }
            gcjLatLonList.add(latLon)
        }
        return gcjLatLonList
    }

    /**
     * 在线的接收字段数据时调用
     */
    fun handleReceivedData(receiveData: String): Deferred<Boolean> =
        GlobalScope.async(Dispatchers.IO) {
            try {
                // The shared text is a ShareData object (requirements, fields, userId), as
                // WelcomeActivity reads it; records unknown here get local (negative) ids. A
                // malformed string gives false.
                ReceiveFieldsCoroutine(receiveData)
            } catch (e: Exception) {
                Timber.e("handleReceivedData exception : $e")
                false
            }
        }
}
