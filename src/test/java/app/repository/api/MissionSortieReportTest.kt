/*
 * Reports missions and sorties through the online mission and sortie services, then reads them
 * back. UnicomMissionEndpoints keeps the stored missions and sorties on the fixture's server. The
 * task service works out the drone's mission in hand from the same data, so a sortie report
 * changes what it returns. Two builders make missions and sorties that all share one task, leg and
 * drone (type 3, device 77), so they compete for the one mission in hand.
 */
package app.repository.api

import com.galronix.gs.online.lib.repository.model.Mission
import com.galronix.gs.online.lib.repository.model.MissionSummary
import com.galronix.gs.online.lib.repository.model.Sortie
import com.galronix.gs.online.lib.repository.model.WorkStatus
import com.galronix.gs.online.lib.repository.service.IMissionService
import com.galronix.gs.online.lib.repository.service.ISortieService
import com.galronix.gs.online.lib.repository.service.ITaskService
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
import stubs.server.UnicomMissionEndpoints

/** Report a mission and a sortie (take-off) through the services RepositoryPlugin registers online. */
@RunWith(RobolectricTestRunner::class)
class MissionSortieReportTest {

    private lateinit var fixture: OnlineRepositoryFixture
    private lateinit var missions: UnicomMissionEndpoints
    private val plugin get() = fixture.plugin

    @Before
    fun setUp() {
        fixture = OnlineRepositoryFixture()
        missions = UnicomMissionEndpoints(fixture.server)
    }

    @After
    fun tearDown() = fixture.close()

    /**
     * The progress and report time vary per call, and these two values decide which mission counts
     * as in hand; the summary ties each mission to field 42.
     */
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

    /**
     * inNight 1 comes back from the in-hand query as isNight "1", and the take-off time is fixed
     * so the stored JSON can be compared.
     */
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
        // Type checks make sure the plugin handed out its online implementations.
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
        // An unknown mission id yields null rather than an error.
        assertNull(missionService.getMissionAsync(9999).await())
        // A mission without its id is refused.
        assertFalse(missionService.updateMissionAsync(Mission()).await().isSuccess)

        // Take-off, then the same sortie again on landing: one sortie, the last state.
        assertTrue(sortieService.reportSortieAsync(listOf(sortie("S-9001", 9001, WorkStatus.EXCUTING))).await().isSuccess)
        val stored = missions.sorties["S-9001"]!!.json
        // The server stores EXCUTING as "E", and the drone type as typeId.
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
        // Device 78 has no mission, so the call succeeds with a null result.
        assertNull(taskService.getUavTaskInfoInHandAsync(3, 78, null, 0).await().result)

        val landed = sortie("S-9001", 9001, WorkStatus.FINISH).apply { landTime = 1_700_000_600_000 }
        assertTrue(sortieService.reportSortieAsync(listOf(landed)).await().isSuccess)
        // The landing report carries the same sortie code, so it replaced the take-off row.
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
        // Mission 1 at progress 100 is not open; of missions 2 and 3, mission 2 has the later
        // report time (3 000 against 2 000), so it is in hand.
        assertEquals(2L, taskService.getUavTaskInfoInHandAsync(3, 77, null, 0).await().result!!.missionId)
        // Mission 2 cancelled: the latest still open is 3.
        sortieService.reportSortieAsync(listOf(sortie("S-2", 2, WorkStatus.CANCEL))).await()
        // After the cancelled sortie closes mission 2, mission 3 is the only open one left.
        assertEquals(3L, taskService.getUavTaskInfoInHandAsync(3, 77, null, 0).await().result!!.missionId)
    }
}
