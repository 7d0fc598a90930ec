/*
 * Wires the repository layer into the plugin framework: when configured, the plugin reads a
 * Context and an is_offline flag from the PluginContext and registers one of two sets of service
 * implementations, each under a class key. In offline mode almost every service is built over the
 * local AppDatabase, while online mode builds Retrofit clients for several server base URLs and
 * keeps only the database-backed services local. The single AppDatabase passed to the constructor
 * is shared by every database-backed service in both modes. All registration happens inside
 * config, and executeAsync does no work of its own.
 */
package com.galronix.gs.online.lib.repository.api

import android.content.Context
import app.net.api.RetrofitFactory
import app.net.api.ServerConfig
import app.net.api.interceptor.AuthInterceptor
import app.request.headers.RequestHeaderProvider
import app.repository.api.DatabaseCheckService
import app.repository.api.FaultService
import app.repository.api.FieldDbServiceImpl
import app.repository.api.FieldServiceImpl
import app.repository.api.FileServiceClient
import app.repository.api.MissionApi
import app.repository.api.MsApi
import app.repository.api.MsDbApi
import app.repository.api.OfflineTaskService
import app.repository.api.QxApi
import app.repository.api.RequirementDbService
import app.repository.api.RequirementService
import app.repository.api.RetrofitCheckService
import app.repository.api.SdkService
import app.repository.api.SortieServiceImpl
import app.repository.api.SyncDbServiceImpl
import app.repository.api.SyncServiceImpl
import app.repository.api.TaskService
import app.repository.api.UavPacketSaver
import api.offline.OfflineCheckService
import api.offline.OfflineFieldService
import api.offline.OfflineMissionService
import api.offline.OfflineMsService
import api.offline.OfflinePairService
import api.offline.OfflineRequirementService
import api.offline.OfflineSortieService
import api.offline.OfflineUavPacketService
import app.util.checkAndRegisterService
import com.galronix.gs.online.lib.repository.model.AppDatabase
import com.galronix.gs.online.lib.repository.service.ICheckService
import com.galronix.gs.online.lib.repository.service.IFieldDbService
import com.galronix.gs.online.lib.repository.service.IFieldService
import com.galronix.gs.online.lib.repository.service.IMissionService
import com.galronix.gs.online.lib.repository.service.IMsDbService
import com.galronix.gs.online.lib.repository.service.IMsService
import com.galronix.gs.online.lib.repository.service.IPairService
import com.galronix.gs.online.lib.repository.service.IRequirementDbService
import com.galronix.gs.online.lib.repository.service.IRequirementService
import com.galronix.gs.online.lib.repository.service.ISdkService
import com.galronix.gs.online.lib.repository.service.ISortieService
import com.galronix.gs.online.lib.repository.service.ISyncDbService
import com.galronix.gs.online.lib.repository.service.ITaskDbService
import com.galronix.gs.online.lib.repository.service.ITaskService
import com.galronix.gs.online.lib.repository.service.IUavPacketService
import com.galronix.gs.online.lib.repository.service.TaskDBService
import com.lingyun.lib.component.plugin.AbstractPlugin
import com.lingyun.lib.component.plugin.PluginContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import timber.log.Timber
/**
 * The plugin's coroutine scope runs on the main dispatcher with a SupervisorJob, so one failing
 * child coroutine does not cancel its siblings or the scope.
 */
class RepositoryPlugin(val db: AppDatabase) :
        AbstractPlugin(CoroutineScope(Dispatchers.Main + SupervisorJob()), RepositoryPlugin::class.java.simpleName) {


    /**
     * Completes at once with true, because all service setup lives in config and nothing here
     * waits on it.
     */
    override fun executeAsync(context: PluginContext): Deferred<Any> {
        Timber.e("execute")
        return CompletableDeferred(true)
    }

    override suspend fun config(context: PluginContext) {

        Timber.e("config")
        // Both values are read with non-null casts, so a null Context or is_offline entry makes
        // the cast throw before any service is registered.
        val ctx = context.getValue<Context>(Context::class.java.simpleName) as Context
        val is_offline = context.getValue<Boolean>("is_offline") as Boolean
        // The flag picks exactly one registration path, and both paths mostly fill the same keys;
        // for example, IMsService gets OfflineMsService in the offline path and MsApi in the
        // online one.
        if (is_offline) {
            registerOfflineService(ctx, context)
        } else {
            registerOnlineService(ctx, context)

        }

    }


    /**
     * Builds the offline set, where every service taking db reads the local database, though
     * FileServiceClient, QxApi and FaultService are still built over Retrofit clients; it
     * registers IPairService, which the online path does not, and registers neither
     * SyncServiceImpl nor ISdkService.
     */
    private fun registerOfflineService(ctx: Context, cxt: PluginContext) {


        Timber.e("registerOfflineService")

        val serverConfig = ServerConfig
        // This urlBizUnicom client is shared by FileServiceClient and FaultService, while the RTK
        // client below gets its own base URL and its own interceptor.
        val retrofit = RetrofitFactory.create(ctx, serverConfig.urlBizUnicom, AuthInterceptor(RequestHeaderProvider()))

        // Registered under IUavPacketService, not IRequirementService.
        val offlineRequirementServiceClient = OfflineUavPacketService(db)
        val msService = OfflineMsService(db)
        val offlineRequirementService = OfflineRequirementService(db)
        val taskOfflineService = OfflineTaskService(db)

        // mission service
        val missionService = OfflineMissionService(db)
        val sortieService = OfflineSortieService(db)
        val pairService = OfflinePairService(db)
        val requirementDbService = RequirementDbService(db)

        val mDbService = MsDbApi(db)
        val fieldService = OfflineFieldService(db)
        val fieldDbService  = FieldDbServiceImpl(db)

        val taskDbService = TaskDBService(db)

        // Keyed by ICheckService like RetrofitCheckService in the online path, but this
        // implementation works over db instead of a server client.
        val firmwareCompatibleVerification = OfflineCheckService(db)
        val databaseCheckService = DatabaseCheckService(db)

        // file service
        val fileServiceClient = FileServiceClient(retrofit)


        // sync module
        val syncDbService = SyncDbServiceImpl(db)

        val rtkService = QxApi(RetrofitFactory.create(ctx, serverConfig.urlRtk,
                AuthInterceptor(RequestHeaderProvider())))

        val repairService = FaultService(retrofit)

        // Each service is keyed by the class passed alongside it: an interface where one exists,
        // and the concrete class for DatabaseCheckService, FileServiceClient, QxApi and
        // FaultService.
        checkAndRegisterService(ctx, cxt, IMsService::class.java,msService)
        checkAndRegisterService(ctx, cxt, IMsDbService::class.java, mDbService)
        checkAndRegisterService(ctx, cxt, IUavPacketService::class.java, offlineRequirementServiceClient)
        checkAndRegisterService(ctx, cxt, IRequirementService::class.java, offlineRequirementService)
        checkAndRegisterService(ctx, cxt, IRequirementDbService::class.java, requirementDbService)
        checkAndRegisterService(ctx, cxt, IFieldService::class.java, fieldService)
        checkAndRegisterService(ctx, cxt, IFieldDbService::class.java, fieldDbService)
        checkAndRegisterService(ctx, cxt, ITaskDbService::class.java, taskDbService)
        checkAndRegisterService(ctx, cxt, ITaskService::class.java, taskOfflineService)

        checkAndRegisterService(ctx, cxt, IMissionService::class.java, missionService)
        checkAndRegisterService(ctx, cxt, ISortieService::class.java, sortieService)
        checkAndRegisterService(ctx, cxt, IPairService::class.java, pairService)
        checkAndRegisterService(ctx, cxt, ICheckService::class.java, firmwareCompatibleVerification)


        checkAndRegisterService(ctx, cxt, DatabaseCheckService::class.java, databaseCheckService)
        checkAndRegisterService(ctx, cxt, FileServiceClient::class.java, fileServiceClient)
        checkAndRegisterService(ctx, cxt, QxApi::class.java, rtkService)
        checkAndRegisterService(ctx, cxt, ISyncDbService::class.java, syncDbService)
        checkAndRegisterService(ctx, cxt, FaultService::class.java, repairService)


    }

    /**
     * Builds the online set, keeping the ms, requirement, field, task, sync and database-check
     * storage services on db and pointing the rest at server clients; unlike the offline path it
     * adds SyncServiceImpl and ISdkService and registers no IPairService.
     */
    private fun registerOnlineService(ctx: Context, cxt: PluginContext) {

        Timber.e("registerOnlineService")

        val serverConfig = ServerConfig
        // Three clients are created here: urlBizUnicom backs most services, the urlBizCrm client
        // feeds TaskService and SyncServiceImpl, and the urlBizCs client only SyncServiceImpl;
        // each gets its own AuthInterceptor with a fresh RequestHeaderProvider.
        val retrofit = RetrofitFactory.create(ctx, serverConfig.urlBizUnicom, AuthInterceptor(RequestHeaderProvider()))
        val retrofitCrm = RetrofitFactory.create(ctx, serverConfig.urlBizCrm, AuthInterceptor(RequestHeaderProvider()))
        val retrofitCs = RetrofitFactory.create(ctx, serverConfig.urlBizCs, AuthInterceptor(RequestHeaderProvider()))


        // ms module
        val msService = MsApi(RetrofitFactory.create(ctx, serverConfig.urlBizMs, AuthInterceptor(RequestHeaderProvider())))
        val mDbService = MsDbApi(db)

        // requirement module
        val requirementServiceClient = UavPacketSaver()
        val requirementService = RequirementService(retrofit)
        val requirementDbService = RequirementDbService(db)

        val fieldClient = FieldServiceImpl(retrofit)
        val fieldDbService = FieldDbServiceImpl(db)
        val taskDbService = TaskDBService(db)
        val taskService = TaskService(retrofit, retrofitCrm)

        // mission service
        val missionService = MissionApi(retrofit)

        val sortieService = SortieServiceImpl(retrofit)
        val checkService = RetrofitCheckService(retrofit)
        val databaseCheckService = DatabaseCheckService(db)

        // file service
        val fileServiceClient = FileServiceClient(retrofit)


        // sync module
        val syncDbService = SyncDbServiceImpl(db)
        // Reads the retrofit property of msService, so MsApi must be constructed before this step;
        // the sync service ends up with four clients: unicom, crm, cs and the one MsApi exposes.
        val syncService = SyncServiceImpl(retrofit, retrofitCrm, retrofitCs, msService.retrofit)

        // qx api
        val qxService = QxApi(RetrofitFactory.create(ctx, serverConfig.urlRtk,
                AuthInterceptor(RequestHeaderProvider())))

        val repairService = FaultService(retrofit)


        val sdkService = SdkService(retrofit)


        checkAndRegisterService(ctx, cxt, IMsService::class.java, msService)
        checkAndRegisterService(ctx, cxt, IMsDbService::class.java, mDbService)
        // UavPacketSaver is built with no database or client, whereas the offline service under
        // this same key takes db.
        checkAndRegisterService(ctx, cxt, IUavPacketService::class.java, requirementServiceClient)
        checkAndRegisterService(ctx, cxt, IRequirementService::class.java, requirementService)
        checkAndRegisterService(ctx, cxt, IRequirementDbService::class.java, requirementDbService)
        checkAndRegisterService(ctx, cxt, IFieldService::class.java, fieldClient)
        checkAndRegisterService(ctx, cxt, IFieldDbService::class.java, fieldDbService)
        checkAndRegisterService(ctx, cxt, ITaskDbService::class.java, taskDbService)

        checkAndRegisterService(ctx, cxt, ITaskService::class.java, taskService)

        checkAndRegisterService(ctx, cxt, IMissionService::class.java, missionService)
        checkAndRegisterService(ctx, cxt, ISortieService::class.java, sortieService)
        checkAndRegisterService(ctx, cxt, ICheckService::class.java, checkService)

        checkAndRegisterService(ctx, cxt, DatabaseCheckService::class.java, databaseCheckService)
        checkAndRegisterService(ctx, cxt, FileServiceClient::class.java, fileServiceClient)

        checkAndRegisterService(ctx, cxt, QxApi::class.java, qxService)
        checkAndRegisterService(ctx, cxt, SyncServiceImpl::class.java, syncService)
        checkAndRegisterService(ctx, cxt, ISyncDbService::class.java, syncDbService)

        checkAndRegisterService(ctx, cxt, FaultService::class.java, repairService)
        checkAndRegisterService(ctx, cxt, ISdkService::class.java, sdkService)

    }

}
