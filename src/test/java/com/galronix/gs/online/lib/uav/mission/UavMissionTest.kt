/*
 * Sends missions through a UavController to the drone that DroneRig adds, then checks both the
 * drone's answer and what UavMissionRecordService stores afterwards. Each test gets a fresh rig
 * with one drone. The plan helper builds a matching task and mission whose ids and codes all
 * derive from one number, so the stored records can be found again by mission id and task code.
 * Stored records are read back through the rig's repository services, polling with waitFor because
 * the recorder writes after the download call has returned.
 */
package com.galronix.gs.online.lib.uav.mission

import com.galronix.gs.online.lib.repository.bean.LegPoint
import com.galronix.gs.online.lib.repository.model.Leg
import com.galronix.gs.online.lib.repository.model.Mission
import com.galronix.gs.online.lib.repository.model.MissionSummary
import com.galronix.gs.online.lib.repository.model.Task
import com.galronix.gs.online.lib.repository.model.WayPoint
import com.galronix.gs.online.lib.repository.model.WorkStatus
import com.galronix.gs.online.lib.repository.service.IMissionService
import com.galronix.gs.online.lib.repository.service.ITaskService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uav.control.DroneRig
import uav.control.DroneRig.Companion.waitFor
import uav.control.UavController

/** Missions sent to the drone stand-in through UavController (UavMission) and recorded by UavMissionRecordService. */
@RunWith(RobolectricTestRunner::class)
class UavMissionTest {

    private lateinit var rig: DroneRig
    private lateinit var uav: UavController

    @Before
    fun setUp() {
        rig = DroneRig()
        uav = rig.addDrone()
    }

    @After
    fun tearDown() = rig.close()

    /** A task with one leg of three points and its mission over them, 10 m apart to the north. */
    private fun plan(id: Long): Pair<Mission, Task> {
        val leg = Leg().apply {
            taskCode = "T-$id"
            legCode = "L-$id"
            // Leg points are indexed 0 to 2, the same as the waypoint indexes below, so a finished
            // route ends at index 2 in both records.
            repeat(3) { i -> legPoints.add(LegPoint().apply { index = i }) }
        }
        val task = Task().apply { taskCode = "T-$id"; legs.add(leg) }
        val mission = Mission().apply {
            missionId = id
            taskCode = "T-$id"
            legCode = "L-$id"
            missionSummary = MissionSummary().apply {
                missionId = id
                refLatitude = 31.0
                refLongitude = 121.0
                // The waypoints lie 0, 10 and 20 m north of the reference point at 31.0, 121.0.
                repeat(3) { i -> wayPoints.add(WayPoint().apply { wayPointIndex = i; coordinateN = 10.0 * i }) }
            }
        }
        return mission to task
    }

    @Test
    fun offlineMissionIsValidatedFlownAndItsProgressRecorded() {
        val (mission, task) = plan(501)
        val result = runBlocking { uav.downloadOfflineMission(mission, task, 10_000) }
        assertEquals(501L, result.missionId)
        assertEquals(0, result.errorCode)

        val missions = rig.fixture.service(IMissionService::class.java)
        val tasks = rig.fixture.service(ITaskService::class.java)
        // the recorder saves the mission, then the legs: wait for both
        waitFor("mission progress stored") {
            // Index 2 is the last of the three points, so both records must show the whole route
            // flown before the wait ends.
            runBlocking { missions.getMissionAsync(501).await() }?.missionCompletePointIndex == 2 &&
                runBlocking { tasks.getTaskLegsAsync("T-501").await() }.result?.singleOrNull()?.legPointCompleteIndex == 2
        }
        val leg = runBlocking { tasks.getTaskLegsAsync("T-501").await() }.result!!.single()
        assertEquals(2, leg.legPointCompleteIndex)
        assertEquals(WorkStatus.FINISH, leg.legState)
        // The drone ends at the last waypoint, 20 m north. At about 111,320 m per degree of
        // latitude, that is 31.0 + 20 / 111320 degrees, checked to within 1e-9.
        assertEquals(31.0 + 20 / 111_320.0, uav.flightInfoHandler.latitude, 1e-9)
    }

    @Test
    fun missionByIdIsValidatedAgainstTheStoredMission() {
        val (mission, task) = plan(502)
        // downloadMission checks the mission against the stored copy, so mission 502 is stored
        // first; 503 below is never stored, and the drone reports error 1.
        runBlocking { rig.fixture.service(IMissionService::class.java).updateMissionAsync(mission).await() }
        assertEquals(0, runBlocking { uav.downloadMission(mission, task, 10_000) }.errorCode)
        val (unknown, unknownTask) = plan(503) // never stored: the drone finds no waypoints
        assertEquals(1, runBlocking { uav.downloadMission(unknown, unknownTask, 10_000) }.errorCode)
    }

    @Test
    fun aRefusedStoredMissionKeepsTheDronesFaultCode() {
        val (mission, task) = plan(504)
        val missions = rig.fixture.service(IMissionService::class.java)
        runBlocking { missions.updateMissionAsync(mission).await() }
        // The drone refuses with code 4, which downloadMission returns; the recorder stores it as
        // the mission's faultCode, which may happen after the call returns, hence the 5 s wait.
        rig.drone.missionError = 4
        assertEquals(4, runBlocking { uav.downloadMission(mission, task, 10_000) }.errorCode)
        waitFor("the fault code stored", 5_000) { runBlocking { missions.getMissionAsync(504).await() }?.faultCode == 4 }
    }
}
