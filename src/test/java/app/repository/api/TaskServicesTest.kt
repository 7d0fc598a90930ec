/*
 * Creates tasks, legs and fields on the local backend through the online ITaskService and reads
 * back the details, the trail, the report and the paged task list. setUp adds one work order to
 * the server, and every field and task is tied to it through order. Fields are written straight
 * into the server's store, while tasks and legs go through the service. The second test signs in a
 * second pilot and switches back to show the list is per pilot.
 */
package app.repository.api

import com.galronix.gs.online.lib.repository.model.Field
import com.galronix.gs.online.lib.repository.model.Leg
import com.galronix.gs.online.lib.repository.model.Requirement
import com.galronix.gs.online.lib.repository.model.Sortie
import com.galronix.gs.online.lib.repository.model.Task
import com.galronix.gs.online.lib.repository.model.WorkStatus
import com.galronix.gs.online.lib.repository.service.ITaskService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A task with its legs, the task list by state, a task's detail and trail, through RepositoryPlugin's online ITaskService. */
@RunWith(RobolectricTestRunner::class)
class TaskServicesTest {

    private lateinit var f: OnlineRepositoryFixture
    private lateinit var service: ITaskService
    /**
     * The server id of the work order created in setUp.
     */
    private var order = 0

    @Before
    fun setUp() {
        f = OnlineRepositoryFixture()
        service = f.service(ITaskService::class.java)
        assertTrue(service is TaskService)
        // The server assigns the work order's id and returns the stored row, whose requirementId
        // every field and task uses.
        order = f.workOrders.addRequirement(f.server.gson.toJsonTree(Requirement().apply {
            requirementName = "Rice spraying"; contactName = "Zhang Farmer"; contactTel = "13800000000"; status = 2
        }).asJsonObject).get("requirementId").asInt
    }

    @After
    fun tearDown() = f.close()

    /**
     * upsertField returns the stored row with its server-assigned fieldId, which is parsed back so
     * tasks can refer to it.
     */
    private fun field(code: String, name: String, lat: Double, area: Float): Field {
        val row = f.workOrders.upsertField(f.server.gson.toJsonTree(Field().apply {
            fieldCode = code; fieldName = name; latitude = lat; longitude = 120.0; estimateArea = area
            requirementId = order; isBind = true; borderData = "[[$lat,120.0]]"
        }).asJsonObject)
        return f.server.gson.fromJson(row, Field::class.java)
    }

    /**
     * Every task sprays 800 per mu at 2.5 height and speed 6; the trail checks read these values
     * back.
     */
    private fun task(code: String, onField: Field, state: WorkStatus, start: Long) = Task().apply {
        taskCode = code; field = onField; fieldCode = onField.fieldCode; requirementId = order
        taskState = state; startAt = start
        flightParams.sprayPerMu = 800; flightParams.operationHeight = 2.5f; flightParams.operationSpeed = 6f
    }

    /**
     * A leg's flight distance is 100 times its order; its area and flow feed the report's area and
     * the chemical total.
     */
    private fun leg(task: String, code: String, order: Int, area: Float, flow: Float) = Leg().apply {
        taskCode = task; legCode = code; legOrder = order; legName = "Leg $code"
        workArea = area; workFlightDistance = 100f * order; workTotalFlow = flow
    }

    @Test
    fun createTaskWithLegsThenOpenItsDetailAndTrail() = runBlocking {
        val paddy = field("F-1", "East paddy", 30.001, 20f)
        val created = service.addOrModifyTaskAsync(task("T-100", paddy, WorkStatus.EXCUTING, 1_000)).await()
        assertTrue(created.message, created.isSuccess)
        // The legs are sent out of order (L2 before L1), and read back sorted below.
        assertTrue(service.addOrModifyTaskLegsAsync(listOf(leg("T-100", "L2", 2, 5f, 1.5f), leg("T-100", "L1", 1, 4f, 1f))).await().isSuccess)
        // Upserts: the same leg (taskCode+legCode) and the same task (taskCode) are replaced, not added.
        assertTrue(service.addOrModifyTaskLegsAsync(listOf(leg("T-100", "L1", 1, 6f, 2f))).await().isSuccess)
        val finished = task("T-100", paddy, WorkStatus.FINISH, 1_000).apply { finishAt = 9_000 }
        assertTrue(service.addOrModifyTaskAsync(finished).await().isSuccess)

        val detail = service.getTaskByTaskCodeAsync("T-100").await().result!!
        assertEquals(WorkStatus.FINISH, detail.taskState)
        assertEquals(paddy.fieldId, detail.fieldId)
        assertEquals(9_000L, detail.finishAt)
        assertEquals(800, detail.flightParams.sprayPerMu)
        assertEquals("T-100", service.getTaskByFieldIdAsync(paddy.fieldId).await().result!!.taskCode)
        val legs = service.getTaskLegsAsync("T-100").await().result!!
        // The legs come back in legOrder, and L1 carries area 6 from the second upsert.
        assertEquals(listOf("L1", "L2"), legs.map { it.legCode })
        assertEquals(6f, legs[0].workArea)
        // An unknown task code gives an unsuccessful result, not a null one.
        assertFalse(service.getTaskByTaskCodeAsync("T-404").await().isSuccess)

        // The trail (TaskDetailViewModel.loadTaskInfo) and the report, from task, field, order, legs and sorties.
        f.tasks.sortiesOf = { code ->
            if (code != "T-100") emptyList() else listOf(
                Sortie().apply { sortieCode = "S1"; taskCode = code; takeoffTime = 60_000; landTime = 660_000 },
                Sortie().apply { sortieCode = "S2"; taskCode = code; takeoffTime = 700_000; landTime = 1_000_000 },
            ).map { f.server.gson.toJsonTree(it).asJsonObject }
        }
        // Two sorties, 60 000 to 660 000 ms and 700 000 to 1 000 000 ms, make 900 s, so workTime
        // is 15 minutes. The chemical total is the leg flows 2 + 1.5 = 3.5, since L1 was replaced.
        val trail = service.getFinishedTaskInfoAsync("T-100").await().result!!
        assertEquals("East paddy", trail.fieldName)
        assertEquals("Zhang Farmer", trail.contactName)
        assertEquals(2, trail.legNum)
        assertEquals(15.0f, trail.workTime!!, 0.001f)
        assertEquals(800f, trail.sprayPerMu!!, 0f)
        assertEquals(2.5f, trail.operationHeight!!, 0f)
        assertEquals(3.5, trail.chemicalUsed!!.toDouble(), 0.001)
        assertEquals(paddy.borderData, trail.borderData)
        // The task area is the leg areas 6 + 5 = 11, and the operator name is the real name of the
        // signed-in pilot.
        val report = service.getTaskReportAsync("T-100").await().result!!
        assertEquals("East paddy", report.fieldName)
        assertEquals(2, report.sortieCount)
        assertEquals(11.0, report.taskArea.toDouble(), 0.001)
        assertEquals("Li Pilot", report.opName)
    }

    @Test
    fun myTasksByStateArePagedAndSorted() = runBlocking {
        // Distances are from the pilot position passed to listTaskAsync; 0.05 degrees of latitude
        // is about 5.56 km.
        val near = field("F-1", "Near paddy", 30.001, 30f)   // ~0.1 km from the pilot
        val mid = field("F-2", "Middle paddy", 30.05, 10f)   // ~5.6 km
        val far = field("F-3", "Far orchard", 30.2, 20f)     // ~22 km
        service.addOrModifyTaskAsync(task("T-1", near, WorkStatus.FINISH, 100)).await()
        service.addOrModifyTaskAsync(task("T-2", mid, WorkStatus.EXCUTING, 400)).await()
        service.addOrModifyTaskAsync(task("T-3", far, WorkStatus.FINISH, 300)).await()
        service.addOrModifyTaskAsync(task("T-4", near, WorkStatus.EXCUTING, 200)).await()
        service.addOrModifyTaskAsync(task("T-5", mid, WorkStatus.WAITING, 500)).await()
        // T-6 belongs to the second pilot, so the first pilot's counts below leave it out.
        f.signIn("pilot02") // another pilot's task is not in my list
        assertTrue(service.addOrModifyTaskAsync(task("T-6", near, WorkStatus.FINISH, 600)).await().isSuccess)
        f.signIn("pilot01")

        // Every list call asks for 2 tasks a page.
        suspend fun list(page: Int, states: String, sortField: String? = "start_at", sortRule: String? = "DESC", key: String = "") =
            service.listTaskAsync(page, 2, states, sortField, sortRule, null, 120.0, 30.0, key).await().result!!

        // The All tab ("F,E"), newest first, 2 a page.
        val first = list(1, "F,E")
        // "F,E" matches T-1 and T-3 (finished) and T-2 and T-4 (executing). Newest start first
        // gives T-2 (400), T-3 (300), T-4 (200), T-1 (100).
        assertEquals(4, first.total)
        assertEquals(listOf("T-2", "T-3"), first.list.map { it.taskCode })
        assertEquals(listOf("T-4", "T-1"), list(2, "F,E").list.map { it.taskCode })
        assertTrue(list(3, "F,E").list.isEmpty())
        // Only finished tasks: T-3 (300) before T-1 (100).
        assertEquals(listOf("T-3", "T-1"), list(1, "F").list.map { it.taskCode })
        // An empty state filter counts all five of the first pilot's tasks, the waiting T-5
        // included.
        assertEquals(5, list(1, "").total)
        // TaskInfo carries the field's name, area and distance from the pilot.
        val info = first.list[0]
        assertEquals("Middle paddy", info.fieldName)
        assertEquals(10.0, info.estimateArea, 0.001)
        assertEquals(5560.0, info.fieldDistance, 50.0)
        assertEquals("E", info.taskState)

        // The other sorts: area ascending, distance ascending and descending; search by field name.
        assertEquals(listOf("T-2", "T-3"), list(1, "F,E", "estimate_area", "ASC").list.map { it.taskCode })
        // Distance ascending puts both near-field tasks first, then the middle field, then the far
        // one.
        assertEquals(listOf("T-1", "T-4", "T-2", "T-3"),
            (list(1, "F,E", "distance", "ASC").list + list(2, "F,E", "distance", "ASC").list).map { it.taskCode })
        assertEquals("T-3", list(1, "F,E", "distance", "DESC").list.first().taskCode)
        // The lowercase key matches "Near paddy", so the match ignores case; with the default
        // sort, T-4 (start 200) comes before T-1 (start 100).
        assertEquals(listOf("T-4", "T-1"), list(1, "F,E", key = "near").list.map { it.taskCode })
    }
}
