package uav.control

import com.galronix.gs.online.lib.protocol.packet.command.FlightCommandResponsePacket
import com.galronix.gs.online.lib.protocol.packet.firmware.FirmwareUpdatePacketImpl
import com.galronix.gs.online.lib.protocol.packet.firmware.FirmwareUpdateProgressPacket
import com.galronix.gs.online.lib.protocol.packet.firmware.FirmwareUpdateResponsePacket
import com.galronix.gs.online.lib.protocol.packet.pair.PairResponsePacket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import uav.control.DroneRig.Companion.waitFor
import uav.mqtt.MessageGateway
import java.time.Duration

/** A drone over MQTT through UavManager and UavController, against the broker and the drone stand-in. */
@RunWith(RobolectricTestRunner::class)
class UavLinkTest {

    private lateinit var rig: DroneRig

    @Before
    fun setUp() {
        rig = DroneRig()
    }

    @After
    fun tearDown() = rig.close()

    @Test
    fun addedDronePairsAndItsReportsReachTheStateHolders() {
        val uav = rig.addDrone()
        assertTrue(runBlocking { uav.pairAsync() } is PairResponsePacket)
        waitFor("flight info") { uav.flightInfoHandler.latitude == rig.drone.latitude }
        assertEquals(120.0, uav.flightInfoHandler.longitude, 1e-9)
        waitFor("operation status") { uav.operationStatusHandler.state.state == 1 }
        waitFor("firmware report") { uav.firmwareInfo.getFirmwarePackageVersionStr() == "1.0.0" }
    }

    @Test
    fun commandsAreAnsweredOrEndAsTheCodeSays() {
        val uav = rig.addDrone()
        val night = runBlocking { uav.enableNightMode() }
        assertEquals(3, night.commandId)
        assertEquals(1, night.response)
        // a guidance move is sent without waiting; the drone's next report shows it a metre north
        val before = rig.drone.latitude
        assertTrue(runBlocking { uav.moveForward() } is FlightCommandResponsePacket)
        // A metre of latitude is about 9e-6 degrees (1 degree is about 111 km), so the 5e-6
        // threshold, about half a metre, accepts the move with room for rounding.
        waitFor("moved position") { uav.flightInfoHandler.latitude > before + 5e-6 }
        // a drone out of reach leaves a system command to its 10 s timeout
        rig.drone.silent = true
        val start = System.currentTimeMillis()
        assertThrows(TimeoutCancellationException::class.java) { runBlocking { uav.systemResponseD() } }
        // The elapsed wall time shows the exception came from the full 10 s timeout and not from
        // an early failure.
        assertTrue(System.currentTimeMillis() - start >= 10_000)
    }

    @Test
    fun rtkSourceSwitchesAndTheDroneReportsItsBaseStation() {
        val uav = rig.addDrone()
        runBlocking {
            val own = uav.connectOnline(12)
            assertEquals(1, own.baseStationMode)
            assertEquals(12, own.baseStationId)
        }
        // The call returns the drone's answer at once, but the base-station id reaches
        // missionStatusHandler only with a later report, hence the wait.
        waitFor("base-station info") { uav.missionStatusHandler.baseStationId == 12 }
        runBlocking {
            // Each source gives its own baseStationMode: 1 for the own station above, 3 for QX and
            // 4 for Docomo. Disconnecting answers with connectionStatus 0.
            assertEquals(3, uav.connectQX("pilot01").baseStationMode)
            assertEquals(4, uav.connectDocomo("pilot01", "secret").baseStationMode)
            assertEquals(0, uav.disconnectBaseStation().connectionStatus)
        }
    }

    @Test
    fun firmwareUpdateShowsItsProgressAndSpreaderCalibrates() {
        val uav = rig.addDrone()
        runBlocking {
            // Collection begins before the update is sent, on another dispatcher so that
            // runBlocking's thread can go on to send it. takeWhile stops at the first packet with
            // progress 6 and leaves it out, so the list holds the statuses of progress 1 to 5.
            val stages = async(Dispatchers.IO) {
                uav.receiveMessages().filterIsInstance<FirmwareUpdateProgressPacket>()
                    .takeWhile { it.firmwareUpdateProgress < 6 }.map { it.status }.toList()
            }
            // as UavFirmwareUpdateViewModel.firmwareUpdate sends it
            val update = FirmwareUpdatePacketImpl().apply { uavId = uav.getUavId(); firmwareId = 7; version = "1.2.3" }
            // The predicate decides which arriving packet counts as the answer; here only a
            // FirmwareUpdateResponsePacket does.
            assertTrue(MessageGateway.sendMessageAwaitResponseAsync(uav, update) { it is FirmwareUpdateResponsePacket }
                is FirmwareUpdateResponsePacket)
            assertEquals(listOf(100, 200, 300, 400, 501), stages.await())

            val calibration = uav.getSpreaderCalibration(1, 20, 50, 2)
            assertEquals(5, calibration.progress) // the round started
            assertEquals(1, calibration.calibrationSpeed) // the 1-based speed level goes out 0-based
            val result = uav.getSpreaderCalibrationV2(2, 10, 300, 50, 20, 800, 60)
            assertEquals(30, result.minFlowRate)
            assertEquals(40, result.maxFlowRate)
        }
        // The drone's firmware report shows the new version only after the update, so this waits
        // for a later report.
        waitFor("new firmware version") { uav.firmwareInfo.getFirmwarePackageVersionStr() == "1.2.3" }
    }

    @Test
    fun cruiseAfterOneManualControlReportIsAResumeAndFlightTimeAddsUpAtTwentyReportsASecond() {
        val uav = rig.addDrone()
        // The waits below all poll this one reference.
        val state = uav.operationStatusHandler.state
        // Waiting for 1 first gives the sequence 1, 11, 7 that isResumeFlight is checked against.
        waitFor("initialised") { state.state == 1 }
        rig.drone.tickMs = 1000  // time to answer the one manual-control report
        rig.drone.uavState = 11
        waitFor("manual control") { state.state == 11 }
        rig.drone.uavState = 7
        waitFor("cruise") { state.state == 7 }
        assertTrue(state.isResumeFlight())  // cruise after initialised, then manual control
        // reports 50 ms apart on the looper's clock: the tenths add up over the intervals
        rig.drone.tickMs = 50
        val info = uav.flightInfoHandler
        val tenths = info.flightTime
        // Each round waits for one new report (count grows) and then moves the looper's clock 50
        // ms, so each interval between reports measures 50 ms whatever the wall time.
        repeat(10) {
            val count = info.count
            waitFor("a report") { info.count > count }
            ShadowSystemClock.advanceBy(Duration.ofMillis(50))
        }
        // Ten 50 ms steps make 500 ms, which is five tenths. Asking for at least four leaves one
        // tenth of slack, and the message shows the amount reached.
        assertTrue("${info.flightTime - tenths} tenths", info.flightTime - tenths >= 4)
    }
}
