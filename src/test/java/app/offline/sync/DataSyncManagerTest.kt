package app.offline.sync

import app.repository.api.OfflineTaskService
import app.repository.api.OnlineRepositoryFixture
import com.galronix.gs.online.lib.protocol.extensions.addElements
import com.galronix.gs.online.lib.protocol.packet.FlightInfoPacketImpl
import com.galronix.gs.online.lib.repository.model.Mission
import com.galronix.gs.online.lib.repository.model.Task
import com.galronix.gs.online.lib.repository.model.UavPacket
import com.galronix.gs.online.lib.repository.service.ISyncDbService
import com.lingyun.lib.component.plugin.PluginManager
import eav.java.unicom.util.protocal.VarListProtocal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.TestCoroutineScheduler
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer.Reply
import stubs.server.UnicomSyncEndpoints
import java.util.concurrent.Executors

/**
 * Records made offline carry negative local ids; the background sync (DataSyncManager.startSyncData,
 * as App.syncData starts it) uploads them and rewrites the local rows to the server's ids.
 */
@RunWith(RobolectricTestRunner::class)
class DataSyncManagerTest {

    private lateinit var fixture: OnlineRepositoryFixture
    private lateinit var sync: UnicomSyncEndpoints

    @Before
    fun setUp() {
        fixture = OnlineRepositoryFixture()
        sync = UnicomSyncEndpoints(fixture.server, fixture.workOrders)
        PluginManager.registerPlugin(fixture.plugin)
    }

    @After
    fun tearDown() = fixture.close()

    // A work order and one of its fields shared from another ground station, neither known to the server.
    private val share = """
        {"userId":"1001",
         "requires":[{"requirement_id":"-7","requirementCode":"RQ-OFF-1","requirement_name":"Rice east",
                      "field_total_area":"3.5","field_total_count":"1","contract_id":""}],
         "fields":[{"fieldId":"-","requireId":"-7","name":"East plot","fieldArea":"3.5","chType":1,
                    "json":"{\"borderPoint\":[[\"30.1\",\"120.1\"],[\"30.1\",\"120.2\"],[\"30.2\",\"120.2\"]]}"}]}
    """.trimIndent()

    @Test
    fun offlineRecordsUploadAndTakeServerIds() {
        val local = fixture.service(ISyncDbService::class.java)
        runBlocking(Dispatchers.IO) {
            // As WelcomeActivity hands over a share from another ground station.
            assertTrue(DataSyncManager.handleReceivedData(share).await())
            // The task points at field -1 and work order -1, the local ids the received field and
            // work order are given, as the next assertion confirms.
            OfflineTaskService(fixture.plugin.db).addOrModifyTaskAsync(Task().apply {
                taskCode = "T-OFF-1"; fieldId = -1; requirementId = -1; userId = 1001
            }).await()
        }
        assertEquals(-1, runBlocking(Dispatchers.IO) { local.getField(-1)!!.requirementId })

        // The first pass starts a minute after the app starts; virtual time skips that minute.
        val scheduler = TestCoroutineScheduler()
        // With a StandardTestDispatcher nothing runs until the scheduler is advanced or runCurrent
        // is called, so this launch only queues the sync.
        val job = CoroutineScope(StandardTestDispatcher(scheduler)).launch { DataSyncManager.startSyncData() }
        // The pass runs off the main thread, as on GlobalScope in the app (Room refuses the main thread).
        val worker = Executors.newSingleThreadExecutor()
        worker.submit {
            // advanceTimeBy runs only tasks due strictly before the new time, so a task due at
            // exactly 60000 ms waits for the runCurrent calls in the loop.
            scheduler.advanceTimeBy(60_000)
            val deadline = System.currentTimeMillis() + 20_000
            // The loop runs due tasks every 10 ms until the task is marked uploaded or 20 s of
            // wall time pass, giving the IO work the pass starts time to finish.
            while (local.getTask("T-OFF-1")?.isUploaded != true && System.currentTimeMillis() < deadline) {
                scheduler.runCurrent()
                Thread.sleep(10)
            }
        }.get()
        // Cancelling stops the sync loop so it does not outlive the test.
        job.cancel()
        worker.shutdown()

        runBlocking(Dispatchers.IO) {
            val serverRequirement = fixture.workOrders.requirement(1)!!
            assertEquals("RQ-OFF-1", serverRequirement.get("requirementCode").asString)
            val requirementId = serverRequirement.get("requirementId").asInt
            val requirement = local.getRequirement(requirementId)!!
            assertEquals("RQ-OFF-1", requirement.requirementCode)
            assertTrue(requirement.isUploaded)
            val serverField = fixture.workOrders.field(1)!!
            assertEquals(requirementId, serverField.get("requirementId").asInt)
            val field = local.getField(1)!!
            assertEquals("East plot", field.fieldName)
            assertEquals(requirementId, field.requirementId)
            assertTrue(field.isUploaded)
            // Field -1 no longer exists and field 1 does, so the row was re-keyed rather than
            // copied.
            assertEquals(null, local.getField(-1))
            val task = local.getTask("T-OFF-1")!!
            assertEquals(1, task.fieldId)
            assertEquals(requirementId, task.requirementId)
            assertTrue(task.isUploaded)
            // The task now refers to field 1 both locally and on the server.
            assertEquals(1, fixture.tasks.task("T-OFF-1")!!.get("fieldId").asInt)
        }
    }

    @Test
    fun receivedFieldsKeepTheirOwnWorkOrder() {
        // The second work order's placeholder id (-1) is the local id the first one is given.
        val twoOrders = """
            {"userId":"1001",
             "requires":[{"requirement_id":"-7","requirementCode":"RQ-OFF-1","field_total_area":"3.5","field_total_count":"1"},
                         {"requirement_id":"-1","requirementCode":"RQ-OFF-2","field_total_area":"2","field_total_count":"1"}],
             "fields":[{"fieldId":"-","requireId":"-7","name":"East plot","fieldArea":"3.5","chType":1},
                       {"fieldId":"-","requireId":"-1","name":"West plot","fieldArea":"2","chType":1}]}
        """.trimIndent()
        val local = fixture.service(ISyncDbService::class.java)
        runBlocking(Dispatchers.IO) {
            // Work order -7 is stored as local -1 and RQ-OFF-2 as -2. Each field must follow its
            // own order, so West plot, whose placeholder is -1, must land under -2 and not under
            // the first order's -1.
            assertTrue(DataSyncManager.handleReceivedData(twoOrders).await())
            assertEquals("RQ-OFF-1", local.getRequirement(-1)!!.requirementCode)
            assertEquals(listOf("East plot"), local.getFields(-1).map { it.fieldName })
            assertEquals(listOf("West plot"), local.getFields(-2).map { it.fieldName })
        }
    }

    @Test
    fun aStoredPacketThatCannotBeReadIsLeftOutOfTheFlightTrail() {
        val flight = FlightInfoPacketImpl().apply { latitude = 30.5; longitude = 120.5 }
        runBlocking(Dispatchers.IO) {
            // The first packet is a single byte that cannot be parsed. The second is a correctly
            // encoded flight packet at latitude 30.5. Both are type 1 packets for task T-9.
            listOf(byteArrayOf(0x07), VarListProtocal.VarList.newBuilder().addElements(flight.elements()).build().toByteArray())
                .forEach { bytes -> fixture.plugin.db.uavPacketDao().insertUavPacket(UavPacket().apply {
                    messageType = 1; data = bytes; extensionInfo.taskCode = "T-9"
                }) }
            val trail = OfflineTaskService(fixture.plugin.db).getTaskFlightPointAsync("T-9").await()
            assertEquals(listOf(30.5), trail.result!!.map { it.latitude })
        }
    }

    @Test
    fun aRefusedPacketUploadEndsThePacketStep() {
        val local = fixture.service(ISyncDbService::class.java)
        // Every packet upload in this test receives a 500 failure.
        fixture.server.route("POST", "/unicom/gs/uploadMqttMsg") { Reply.fail(500, "500", "busy") }
        runBlocking(Dispatchers.IO) {
            // Mission 9 is already uploaded, and a packet refers to it, so the packet step has
            // something to send.
            fixture.plugin.db.missionDao().insertMission(Mission().apply { missionId = 9; isUploaded = true })
            fixture.plugin.db.uavPacketDao().insertUavPacket(UavPacket().apply { extensionInfo.missionId = 9 })
            // The step returns, leaving the packet for the next pass.
            withTimeout(5_000) { DataSyncManager.uploadAndRemoveUavPacket(local) }
            assertEquals(1, local.getUavPackets(200).size)
        }
    }
}
