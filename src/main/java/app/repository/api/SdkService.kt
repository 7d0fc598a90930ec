/*
 * Fetches and reports SDK info through a remote interface built by Retrofit, and returns each
 * request as a Deferred that starts immediately in a private IO scope. The SupervisorJob keeps a
 * failing request from cancelling the other requests in the same scope.
 */
package app.repository.api

import com.galronix.gs.online.lib.repository.service.IRemoteSdkService
import com.galronix.gs.online.lib.repository.service.ISdkService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import retrofit2.Retrofit
import kotlin.coroutines.CoroutineContext

@Suppress("unused")
class SdkService(val retrofit: Retrofit) : ISdkService, CoroutineScope {
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Created on the first request and shared by every later one.
     */
    private val remoteServiceLazy = lazy {
        retrofit.create(IRemoteSdkService::class.java)
    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private val remoteService: IRemoteSdkService
        get() = remoteServiceLazy.value

    override fun listMSdkInfoAsync(publishType: String, appTypeId: String, sdkName: String) = async {
        remoteService.listMSdkInfo(publishType, appTypeId, sdkName)
    }

    /**
     * Works like the list call but also sends expireTime, and the Deferred resolves to whatever
     * the remote method returns.
     */
    override fun reportMSdkInfoAsync(
        publishType: String,
        appTypeId: String,
        sdkName: String,
        expireTime: String
    ) = async {
        remoteService.reportMSdkInfo(publishType, appTypeId, sdkName, expireTime)
    }
}
