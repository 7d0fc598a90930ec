/*
 * Wraps the remote fault API. The Retrofit proxy for IRemoteFaultService is created lazily on
 * first use and then shared by both calls. getFaultDict suspends until the dictionary download
 * completes. listUavErrorCodes returns the Deferred untouched, so the caller chooses when to await
 * the page of error codes.
 */
package app.repository.api

import com.galronix.gs.online.lib.repository.bean.BaseResponse
import com.galronix.gs.online.lib.repository.bean.FaultDictInfo
import com.galronix.gs.online.lib.repository.bean.UavErrorCodeModel
import com.galronix.gs.online.lib.repository.service.IRemoteFaultService
import kotlinx.coroutines.Deferred
import retrofit2.Retrofit

class FaultService(private val retrofit: Retrofit) {

    private val remoteFaultService = lazy {
        retrofit.create(IRemoteFaultService::class.java)
    }

    suspend fun getFaultDict(): BaseResponse<List<FaultDictInfo>> {
        return remoteFaultService.value.downLoadDeviceFaultDict().await()
    }

    fun listUavErrorCodes(
        taskCode: String,
        sortieCode: String,
        curPage: Int,
        pageSize: Int
    ): Deferred<BaseResponse<UavErrorCodeModel>> {
        return remoteFaultService.value.listUavErrorCode(taskCode, sortieCode, curPage, pageSize)
    }
}
