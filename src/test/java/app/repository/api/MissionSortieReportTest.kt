package app.repository.api

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.common.util.DeviceId
import app.common.util.RsaEncryptor
import app.common.util.SharedPrefsStore
import app.net.api.ServerConfig
import app.xlog.XlogManager
import com.galronix.gs.online.lib.network.ApiConstants
import com.galronix.gs.online.lib.repository.api.RepositoryPlugin
import com.galronix.gs.online.lib.repository.model.AppDatabase
import com.galronix.gs.online.lib.repository.model.Mission
import com.galronix.gs.online.lib.repository.model.MissionSummary
import com.galronix.gs.online.lib.repository.model.Sortie
import com.galronix.gs.online.lib.repository.model.WorkStatus
import com.galronix.gs.online.lib.repository.service.IMissionService
import com.galronix.gs.online.lib.repository.service.ISortieService
import com.galronix.gs.online.lib.repository.service.ITaskService
import com.galronix.gs.online.sdk.user.api.UserPlugin
import com.galronix.gs.online.sdk.user.service.UserInfo
import com.lingyun.lib.component.plugin.PluginContext
import com.lingyun.lib.component.plugin.PluginManager
import com.tencent.mars.xlog.Log
import g.m.c.a.d.d.user.UserStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer
import stubs.server.SignIn
import stubs.server.UnicomMissionEndpoints
import timber.log.Timber
import user.api.UserConfigService

/** Report a mission and a sortie (take-off) through the services RepositoryPlugin registers online. */
@RunWith(RobolectricTestRunner::class)
class MissionSortieReportTest {

    private lateinit var app: Application
    private lateinit var server: BackendServer
    private lateinit var missions: UnicomMissionEndpoints
    private lateinit var db: AppDatabase
    private lateinit var plugin: RepositoryPlugin

    @Before
    fun setUp() = runBlocking {
        app = ApplicationProvider.getApplicationContext()
        XlogManager.init(app)
        ApiConstants.init(app)
        server = BackendServer(0).start()
        missions = UnicomMissionEndpoints(server)
        server.signIn.seed(SignIn.Account("pilot01", 1001))
        SharedPrefsStore.putString(ServerConfig.KEY_URL_BASE, server.baseUrl)
        ServerConfig.selectServer("eav")
        UserStore.clearUser()
        signIn("pilot01")
        db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).build()
        plugin = RepositoryPlugin(db)
        plugin.config(PluginContext().apply {
            setValue(Context::class.java.simpleName, app)
            setValue("is_offline", false)
        })
    }

    @After
    fun tearDown() {
        db.close()
        server.close()
        Timber.uprootAll()
        Log.appenderClose()
    }

    /** Logs in as LoginViewModel does, through UserPlugin, so the token rides on later calls. */
    private suspend fun signIn(userName: String) {
        PluginManager.registerPlugin(UserPlugin())
        PluginManager.checkCloseCircle()
        PluginManager.optimizationHierarchy()
        val started = PluginManager.startPlugin(PluginContext().apply {
            setValue("Context", app)
            setValue("is_offline", false)
        })
        val deadline = System.currentTimeMillis() + 10_000
        while (!started.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        val users = PluginManager.getPlugin(UserPlugin::class.java.simpleName)!!
            .getServiceAsync(UserConfigService::class.java).await()
        val token = users.login(userName, RsaEncryptor.encrypt("secret"), DeviceId.getDeviceId(), "").await().result!!
        users.saveUserInfo(UserInfo(token.userId, token, userName = userName))
    }

    private fun mission(id: Long, progress: Int, reportTime: Long) = Mission().apply {
        missionId = id
        taskCode = "T-100"
        legCode = "L-1"
        sortieCode = "S-$id"
        uavTypeId = 3
        deviceCode = 77
        missionProgress = progress
        this.reportTime = reportTime
        missionSummary = MissionSummary().apply { missionId = id; fieldId = 42; rowGap = 5; sprayWidth = 6 }
    }

    private fun sortie(code: String, mission: Long, state: WorkStatus) = Sortie().apply {
        sortieCode = code
        missionId = mission
        taskCode = "T-100"
        legCode = "L-1"
        uavTypeId = 3
        deviceCode = 77
        inNight = 1
        workState = state
        takeoffTime = 1_700_000_000_000
    }

    @Test
    fun reportedMissionAndSortieAreReadBack() = runBlocking {
        val missionService = plugin.getServiceAsync(IMissionService::class.java).await()
        val sortieService = plugin.getServiceAsync(ISortieService::class.java).await()
        val taskService = plugin.getServiceAsync(ITaskService::class.java).await()
        assertTrue(missionService is MissionApi)
        assertTrue(sortieService is SortieServiceImpl)

        assertTrue(missionService.updateMissionAsync(mission(9001, 10, 1_000)).await().isSuccess)
        val read = missionService.getMissionAsync(9001).await()!!
        assertEquals("T-100", read.taskCode)
        assertEquals("S-9001", read.sortieCode)
        assertEquals(3, read.uavTypeId)
        assertEquals(77, read.deviceCode)
        assertEquals(10, read.missionProgress)
        assertEquals(42, read.missionSummary!!.fieldId)
        assertEquals(6, read.missionSummary!!.sprayWidth)

        // Upsert by missionId: the second report replaces the first.
        assertTrue(missionService.updateMissionAsync(mission(9001, 60, 2_000)).await().isSuccess)
        assertEquals(60, missionService.getMissionAsync(9001).await()!!.missionProgress)
        assertEquals(1, missions.missions.size)
        assertNull(missionService.getMissionAsync(9999).await())
        // A mission without its id is refused.
        assertFalse(missionService.updateMissionAsync(Mission()).await().isSuccess)

        // Take-off, then the same sortie again on landing: one sortie, the last state.
        assertTrue(sortieService.reportSortieAsync(listOf(sortie("S-9001", 9001, WorkStatus.EXCUTING))).await().isSuccess)
        val stored = missions.sorties["S-9001"]!!.json
        assertEquals("E", stored.get("workState").asString)
        assertEquals(9001L, stored.get("missionId").asLong)
        assertEquals(3, stored.get("typeId").asInt)
        assertEquals(1_700_000_000_000, stored.get("takeoffTime").asLong)

        // The drone's mission in hand (TaskService, the unicom client) while the sortie flies.
        val inHand = taskService.getUavTaskInfoInHandAsync(3, 77, null, 0).await()
        assertTrue(inHand.isSuccess)
        assertEquals(9001L, inHand.result!!.missionId)
        assertEquals("T-100", inHand.result!!.taskCode)
        assertEquals(42, inHand.result!!.fieldId)
        assertEquals("1", inHand.result!!.isNight)
        assertNull(taskService.getUavTaskInfoInHandAsync(3, 78, null, 0).await().result)

        val landed = sortie("S-9001", 9001, WorkStatus.FINISH).apply { landTime = 1_700_000_600_000 }
        assertTrue(sortieService.reportSortieAsync(listOf(landed)).await().isSuccess)
        assertEquals(1, missions.sorties.size)
        assertEquals("F", missions.sorties["S-9001"]!!.json.get("workState").asString)
        assertEquals(1_700_000_600_000, missions.sorties["S-9001"]!!.json.get("landTime").asLong)
        // A finished sortie closes its mission: nothing is in hand any more.
        assertNull(taskService.getUavTaskInfoInHandAsync(3, 77, null, 0).await().result)
    }

    @Test
    fun latestOpenMissionOfTheDroneIsInHand() = runBlocking {
        val missionService = plugin.getServiceAsync(IMissionService::class.java).await()
        val sortieService = plugin.getServiceAsync(ISortieService::class.java).await()
        val taskService = plugin.getServiceAsync(ITaskService::class.java).await()
        missionService.updateMissionAsync(mission(1, 100, 1_000)).await()
        missionService.updateMissionAsync(mission(2, 30, 3_000)).await()
        missionService.updateMissionAsync(mission(3, 20, 2_000)).await()
        assertEquals(2L, taskService.getUavTaskInfoInHandAsync(3, 77, null, 0).await().result!!.missionId)
        // Mission 2 cancelled: the latest still open is 3.
        sortieService.reportSortieAsync(listOf(sortie("S-2", 2, WorkStatus.CANCEL))).await()
        assertEquals(3L, taskService.getUavTaskInfoInHandAsync(3, 77, null, 0).await().result!!.missionId)
    }
}
