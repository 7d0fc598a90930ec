/*
 * Answers check-service calls locally without a network, mostly with fixed success responses; only
 * the field lookup reads the database. Calls that return Deferred start with async in this class's
 * own scope, which combines Dispatchers.Default with a SupervisorJob, so one failing call does not
 * cancel its siblings. The firmware check is a suspend function that switches to
 * Dispatchers.Default instead.
 */
package api.offline

import app.map.tiles.coord.AddressInfo
import com.galronix.gs.online.lib.repository.bean.BaseResponse
import com.galronix.gs.online.lib.repository.bean.FirmwareInfo
import com.galronix.gs.online.lib.repository.model.AppDatabase
import com.galronix.gs.online.lib.repository.model.Field
import com.galronix.gs.online.lib.repository.service.ICheckService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import okhttp3.RequestBody
import kotlin.coroutines.CoroutineContext

class OfflineCheckService(db: AppDatabase) : ICheckService, CoroutineScope {

    /**
     * The getter reads scope on every access, so declaring scope below it causes no
     * initialization-order problem.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private val database = db
    private val fieldDao = db.fieldDao()



    /**
     * The request body is never read; every caller gets a success response wrapping a bare Any.
     */
    override fun addOrModifyTask(body: RequestBody): Deferred<BaseResponse<Any>> = async {

        BaseResponse.newSuccessResponse<Any>(Any())
    }

    fun getFieldDao() = fieldDao

    /**
     * None of the arguments are used; the result is always a success holding a default
     * FirmwareInfo.
     */
    override suspend fun checkUavFirmwareVersion(
        type: Int,
        uavId: String,
        version: String,
        mode: Int,
        code: String
    ): BaseResponse<FirmwareInfo> = withContext(Dispatchers.Default){
        BaseResponse.newSuccessResponse<FirmwareInfo>(FirmwareInfo())
    }

    /**
     * A missing row becomes a not-found response rather than an exception or a null payload.
     */
    override fun getField(fieldId: Int): Deferred<BaseResponse<Field>> = async {
        val field = getFieldDao().getField(fieldId)
        if (field != null) {
            BaseResponse.newSuccessResponse<Field>(field)
        } else {
            BaseResponse.newNotFindResponse<Field>()
        }
    }

    /**
     * Every query succeeds with an empty list, whatever the position, radius or type.
     */
    override fun listNoFlyZone(
        latitude: Double,
        longitude: Double,
        radius: Double,
        type: Int
    ): Deferred<BaseResponse<ArrayList<AddressInfo>>> = async {
        BaseResponse.newSuccessResponse<ArrayList<AddressInfo>>(arrayListOf())
    }

}
