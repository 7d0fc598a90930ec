/*
 * Serves ICheckService checks from the remote API through Retrofit, with one lazily created proxy
 * each for the check and field endpoints. Firmware checks suspend on Dispatchers.Default until the
 * call returns, while field and no-fly-zone lookups return Deferred results for the caller to
 * await. The class is its own CoroutineScope, backed by a Default dispatcher and a SupervisorJob,
 * so async blocks started from it run there and one failing request does not cancel the others.
 */
package app.repository.api

import app.map.tiles.coord.AddressInfo
import com.galronix.gs.online.lib.repository.bean.BaseResponse
import com.galronix.gs.online.lib.repository.bean.FirmwareInfo
import com.galronix.gs.online.lib.repository.model.Field
import com.galronix.gs.online.lib.repository.service.ICheckService
import com.galronix.gs.online.lib.repository.service.IRemoteCheckService
import com.galronix.gs.online.lib.repository.service.IRemoteFieldService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import okhttp3.RequestBody
import retrofit2.Retrofit
import kotlin.coroutines.CoroutineContext

class RetrofitCheckService(private val retrofit: Retrofit) : ICheckService,
    CoroutineScope {

    val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * lazy defers retrofit.create until the first call that needs this endpoint, and later calls
     * reuse the same proxy.
     */
    private val remoteCheckService = lazy {
        retrofit.create(IRemoteCheckService::class.java)
    }
    private val remoteFieldService = lazy {
        retrofit.create(IRemoteFieldService::class.java)
    }

    override fun addOrModifyTask(body: RequestBody): Deferred<BaseResponse<Any>> {
        return async {
            BaseResponse.newSuccessResponse(Any())
        }
    }

    override suspend fun checkUavFirmwareVersion(
        deviceType: Int,
        uavType: String,
        serialNo: String,
        channel: Int,
        version: String
    ): BaseResponse<FirmwareInfo> {
        // withContext moves the call off the caller's dispatcher and hands back its result
        // directly, so callers get no Deferred here.
        return withContext(Dispatchers.Default) {
            remoteCheckService.value.checkUavFirmwareVersion(
                deviceType,
                uavType,
                serialNo,
                channel,
                version
            )
        }
    }

    override fun getField(id: Int): Deferred<BaseResponse<Field>> {
        // The Deferred comes straight from the Retrofit interface, and no extra coroutine is
        // started here.
        return remoteFieldService.value.getField(id)
    }

    override fun listNoFlyZone(
        lat: Double,
        lon: Double,
        range: Double,
        pageSize: Int
    ): Deferred<BaseResponse<ArrayList<AddressInfo>>> {
        return async {
            remoteCheckService.value.listNoFlyZone(lat, lon, range, 100)
        }
    }
}
