package app.repository.api

import com.galronix.gs.online.lib.network.BaseResponse
import com.galronix.gs.online.lib.repository.bean.UploadFieldResult
import com.galronix.gs.online.lib.repository.bean.UploadReqResult
import com.galronix.gs.online.lib.repository.service.ICrmSyncService
import com.galronix.gs.online.lib.repository.service.ICsSyncService
import com.galronix.gs.online.lib.repository.service.ISyncService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import okhttp3.RequestBody
import retrofit2.Retrofit

/**
 * Routes each call to one of four backends; which Retrofit a method uses is fixed per method below
 * and must match the server that owns the endpoint.
 */
class SyncServiceImpl(
    private val retrofit: Retrofit,
    private val crmRetrofit: Retrofit,
    private val csRetrofit: Retrofit,
    private val msRetrofit: Retrofit
) : ISyncService, ICrmSyncService, ICsSyncService, CoroutineScope by CoroutineScope(Dispatchers.Default + SupervisorJob())
{
    /**
     * Proxies are built on first use, so an unused backend never creates its service.
     */
    private val syncService: ISyncService by lazy {
        retrofit.create(ISyncService::class.java)
    }
    private val crmSyncService: ICrmSyncService by lazy {
        crmRetrofit.create(ICrmSyncService::class.java)
    }
    private val csSyncService: ICsSyncService by lazy {
        csRetrofit.create(ICsSyncService::class.java)
    }
    /**
     * Same interface as syncService, but built on msRetrofit, so it reaches a different base URL.
     */
    private val msSyncService: ISyncService by lazy {
        msRetrofit.create(ISyncService::class.java)
    }

    override suspend fun uploadMqttMsg(body: RequestBody): BaseResponse<String> {
        return syncService.uploadMqttMsg(body)
    }

    override suspend fun addUavSystemInfo(body: RequestBody): BaseResponse<String> {
        return syncService.addUavSystemInfo(body)
    }

    override suspend fun addOrModifyTasks(body: RequestBody): BaseResponse<String> {
        return syncService.addOrModifyTasks(body)
    }

    override suspend fun addOrModifyTaskMissions(body: RequestBody): BaseResponse<String> {
        return syncService.addOrModifyTaskMissions(body)
    }

    override suspend fun addOrModifyTaskLegs(body: RequestBody): BaseResponse<String> {
        return syncService.addOrModifyTaskLegs(body)
    }

    override suspend fun uploadField(
            code: String?,
            sourceType: Int?,
            requirementId: Int?,
            fieldStatus: Int,
            fieldName: String?,
            fieldCode: String?,
            fieldArea: Double,
            cropName: String?,
            farmerName: String?,
            farmerPhone: String?,
            province: String?,
            city: String?,
            area: String?,
            areaUnit: Int?,
            boundaryMarkers: String?,
            pattern: Int?,
            positionType: Int?,
            remark: String?,
            sowingYear: Int?,
            harvestYear: Int?,
            isCombinePlanned: Int?,
            createUserName: String?,
            updateUserName: String?,
            cropId: Int?,
            timestamp: Long?,
            cloudFarmId: Int?
    ): com.galronix.gs.online.lib.repository.bean.BaseResponse<UploadFieldResult> {
        // Arguments are passed in the declared order; they are positional, so reordering either
        // list silently swaps values of the same type.
        return crmSyncService.uploadField(code,sourceType,requirementId,fieldStatus,fieldName,fieldCode,fieldArea,cropName,
            farmerName,farmerPhone,province,city,area,areaUnit,boundaryMarkers,pattern,positionType,remark,sowingYear,harvestYear,
            isCombinePlanned,createUserName,updateUserName,cropId,timestamp,cloudFarmId)
    }

    /**
     * Returns per-requirement results so callers can map local codes to remote ids.
     */
    override suspend fun addRequirementBatch(body: RequestBody): com.galronix.gs.online.lib.repository.bean.BaseResponse<List<UploadReqResult>> {
        return crmSyncService.addRequirementBatch(body)
    }

    /**
     * Goes to the cs backend, not the main one.
     */
    override suspend fun reportReqFieldLineStatus(requirementId:String,fieldId:String,status:Int):com.galronix.gs.online.lib.repository.bean.BaseResponse<String>{
        return csSyncService.reportReqFieldLineStatus(requirementId, fieldId, status)
    }

    override suspend fun uploadUavPositionBatch(body: RequestBody): BaseResponse<String> {
        return csSyncService.uploadUavPositionBatch(body)
    }

    override suspend fun addOpStateAndModeInfo(body: RequestBody): BaseResponse<String> {
        return syncService.addOpStateAndModeInfo(body)
    }

    override suspend fun reportTakeoffInfo(body: RequestBody): BaseResponse<String> {
        return syncService.reportTakeoffInfo(body)
    }

    override suspend fun updatePairRecord(body: RequestBody): BaseResponse<String> {
        return syncService.updatePairRecord(body)
    }

    /**
     * The only call sent through msSyncService.
     */
    override suspend fun uploadBatchSaveLocation(body: RequestBody): BaseResponse<String> {
        return msSyncService.uploadBatchSaveLocation(body)
    }
}
