/*
 * Routes each sync call to one of four Retrofit-generated proxies, each built lazily from its own
 * Retrofit instance on first use. The class implements the same interfaces it forwards to and
 * returns every response unchanged. Request building and error handling are left to callers and
 * the proxies, and any exception from a call reaches the caller. Most uploads go through the
 * default client, field and requirement uploads through the CRM one, line status and UAV positions
 * through the CS one, and batch location saves through the MS one.
 */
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

class SyncServiceImpl(
    private val retrofit: Retrofit,
    private val crmRetrofit: Retrofit,
    private val csRetrofit: Retrofit,
    private val msRetrofit: Retrofit
) : ISyncService, ICrmSyncService, ICsSyncService, CoroutineScope by CoroutineScope(Dispatchers.Default + SupervisorJob())
{
    /**
     * Serves every call except the CRM, CS and batch-location ones.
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
     * Uses the same interface as syncService but is built from msRetrofit; only
     * uploadBatchSaveLocation uses it.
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

    /**
     * The 26 arguments are passed on by position in declaration order. Many share the types Int?
     * or String?, so a swapped pair would still compile and send the wrong data.
     */
    override suspend fun uploadField(
            fieldCode: String,
            fatherId: Int?,
            contractId: Int?,
            requirementId: Int,
            fieldName: String,
            boarderData: String,
            fieldArea: Double,
            barrierData: String?,
            cropType: String?,
            fieldPic: String?,
            correctNumber: String?,
            baseLocation: String?,
            chType: String,
            isCombinePoly: Int?,
            comPolyJson: String?,
            cropShapeTypeId: Int?,
            landformId: Int?,
            geofenceData: String?,
            slope: Int?,
            slopeRate: Int?,
            offline: Int?,
            paramJson: String?,
            handDrawnRouteJson: String?,
            source: Int?,
            reportTime: Long?,
            opId: Int?
    ): com.galronix.gs.online.lib.repository.bean.BaseResponse<UploadFieldResult> {
        return crmSyncService.uploadField(fieldCode,fatherId,contractId,requirementId,fieldName,boarderData,fieldArea,barrierData,
            cropType,fieldPic,correctNumber,baseLocation,chType,isCombinePoly,comPolyJson,cropShapeTypeId,landformId,geofenceData,
            slope,slopeRate,offline,paramJson,handDrawnRouteJson,source,reportTime,opId)
    }

    /**
     * The CRM and CS methods return the repository bean BaseResponse, written out in full because
     * the imported BaseResponse is the network one used by the other methods.
     */
    override suspend fun addRequirementBatch(body: RequestBody): com.galronix.gs.online.lib.repository.bean.BaseResponse<List<UploadReqResult>> {
        return crmSyncService.addRequirementBatch(body)
    }

    /**
     * Unlike the body-based calls, this passes three separate values rather than a prebuilt
     * RequestBody.
     */
    override suspend fun reportReqFieldLineStatus(reqFieldInfo:String,online:String,userId:Int):com.galronix.gs.online.lib.repository.bean.BaseResponse<String>{
        return csSyncService.reportReqFieldLineStatus(reqFieldInfo, online, userId)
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

    override suspend fun uploadBatchSaveLocation(body: RequestBody): BaseResponse<String> {
        return msSyncService.uploadBatchSaveLocation(body)
    }
}
