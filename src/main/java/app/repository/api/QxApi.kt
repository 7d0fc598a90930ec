/*
 * Exposes the remote account status query as a suspend call on a Retrofit service proxy that is
 * created the first time it is used.
 */
package app.repository.api

import com.galronix.gs.online.lib.network.BaseResponse
import com.galronix.gs.online.lib.repository.model.QXAccountStatus
import com.galronix.gs.online.lib.repository.service.IQXService
import retrofit2.Retrofit

class QxApi constructor(val retrofit: Retrofit) {

    private val qxService by lazy {
        retrofit.create(IQXService::class.java)
    }

    suspend fun fetchAccountStatus(): BaseResponse<QXAccountStatus> =
        qxService.getAccountStatus()
}
