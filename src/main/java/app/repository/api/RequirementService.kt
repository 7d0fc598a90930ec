/*
 * Exposes remote requirement lookups as Deferred results. Each call starts an async coroutine in
 * the service's own scope, which runs on the IO dispatcher under a SupervisorJob, so one failed
 * request does not cancel the others.
 */
package app.repository.api

import com.galronix.gs.online.lib.repository.service.IRemoteRequirementService
import com.galronix.gs.online.lib.repository.service.IRequirementService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import retrofit2.Retrofit
import kotlin.coroutines.CoroutineContext

@Suppress("unused")
class RequirementService(val retrofit: Retrofit) : IRequirementService, CoroutineScope {
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * The Retrofit proxy is created on the first request, then reused by every later one.
     */
    private val remoteServiceLazy = lazy {
        retrofit.create(IRemoteRequirementService::class.java)
    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private val remoteService: IRemoteRequirementService
        get() = remoteServiceLazy.value

    /**
     * Any error from the remote call surfaces when the returned Deferred is awaited.
     */
    override fun getRequirement(requirementId: String) = async {
        remoteService.getRequirement(requirementId)
    }

    override fun listRequirement(status: String, projectId: String, pageNo: Int, pageSize: Int) =
        async {
            remoteService.listRequirement(status, projectId, pageNo, pageSize)
        }
}
