/*
 * Exposes app version checks and personal info lookups from a Retrofit remote service as Deferred
 * results. The calls run in the class's own Default-dispatcher scope with a SupervisorJob. The
 * remote proxy is created the first time it is used.
 */
package app.repository.api

import app.common.util.AppUtils
import app.net.api.ServerConfig
import g.m.c.a.d.d.user.UserStore
import app.xlog.XlogManager
import com.galronix.gs.online.lib.repository.bean.BaseResponse
import com.galronix.gs.online.lib.repository.bean.Version
import com.galronix.gs.online.lib.repository.model.PersonalInfo
import com.galronix.gs.online.lib.repository.service.IMsService
import com.galronix.gs.online.lib.repository.service.IRemoteMsService
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import retrofit2.Retrofit

class MsApi constructor(val retrofit: Retrofit) : IMsService,
    CoroutineScope {
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private val remoteMsLazy = lazy {
        retrofit.create(IRemoteMsService::class.java)
    }

    private val remoteService by remoteMsLazy


    override fun checkAppVersion(): Deferred<BaseResponse<Version>> = async {
        // If there is no stored user info or no userId, an empty string is sent as the user id.
        val userId = UserStore.loadUserInfo()?.userId?.toString() ?: ""
		// The version code is read through the application held by XlogManager and is sent as a
		// string, together with the configured version type.
		remoteService.checkAppVersion("${AppUtils.getVersionCode(XlogManager.mApplication)}", userId, ServerConfig.versionType)
    }

    override fun getPersonInfo(): Deferred<BaseResponse<PersonalInfo>> = async {
        remoteService.getPersonInfo()
    }
}
