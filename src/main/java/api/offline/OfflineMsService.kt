/*
 * Answers base-service calls offline. A version check gets a default Version, and personal info is
 * read from the local database for the stored user. Both methods use async in this class's own IO
 * scope, so callers receive Deferred values to await.
 */
package api.offline

import com.galronix.gs.online.lib.repository.bean.BaseResponse
import com.galronix.gs.online.lib.repository.bean.Version
import com.galronix.gs.online.lib.repository.model.AppDatabase
import com.galronix.gs.online.lib.repository.model.PersonalInfo
import com.galronix.gs.online.lib.repository.service.IMsService
import g.m.c.a.d.d.user.UserStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlin.coroutines.CoroutineContext

/**
 * @description 基础服务(版本信息 、通用信息等)
 */
class OfflineMsService(val db: AppDatabase) : IMsService, CoroutineScope {


    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun checkAppVersion(): Deferred<BaseResponse<Version>> {
        // No remote check is made here; a freshly built Version is always wrapped as success.
        return async {
            //离线版本信息
            BaseResponse.newSuccessResponse(
                Version()
            )
        }
    }

    override fun getPersonInfo(): Deferred<BaseResponse<PersonalInfo>> {
        return async {
            // When no user info is stored, the lookup falls back to userId 0.
            val info = db.personalInfoDao().getInfoByUserId(UserStore.loadUserInfo()?.userId?:0)
            if (info != null) {
                BaseResponse.newSuccessResponse(info)
            } else {
                // A missing row yields a not-found response rather than null or an exception.
                BaseResponse.newNotFindResponse()
            }
        }
    }


}
