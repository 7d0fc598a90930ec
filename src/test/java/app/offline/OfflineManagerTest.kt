package app.offline

import android.content.Context
import android.net.DhcpInfo
import android.net.wifi.WifiManager
import app.offline.record.UavRecorder
import app.uav.mission.MqttConfigurer
import app.uav.mission.MqttService2
import com.galronix.gs.online.lib.protocol.packet.offline.LocalNetworkDeviceUpdateRequestImpl
import com.galronix.gs.online.lib.protocol.packet.offline.LocalNetworkDeviceUpdateResponse
import com.galronix.gs.online.lib.protocol.packet.offline.LocalNetworkInfoRequestImpl
import com.galronix.gs.online.lib.protocol.packet.offline.LocalNetworkInfoResponse
import com.galronix.gs.online.lib.protocol.packet.offline.LocalNetworkParingRequestDevice
import com.galronix.gs.online.lib.protocol.packet.offline.LocalNetworkUpdateRequestDevice
import com.galronix.gs.online.lib.protocol.packet.offline.LocalUavPairingRequestImpl
import com.galronix.gs.online.lib.protocol.packet.offline.LocalUavPairingResponse
import com.galronix.gs.online.lib.protocol.packet.pair.PairResponsePacket
import com.galronix.gs.online.lib.uav.api.UavPlugin
import com.galronix.gs.online.lib.uav.mqtt.CommManager
import com.lingyun.lib.component.plugin.PluginManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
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
import org.robolectric.shadows.ShadowWifiInfo
import stubs.device.CommHubStandIn
import uav.control.DroneRig
import uav.control.DroneRig.Companion.waitFor
import uav.mqtt.MqttConfig

/** Offline mode: the comm hub's broker at the Wi-Fi gateway, a drone paired through the hub, and back. */
@RunWith(RobolectricTestRunner::class)
class OfflineManagerTest {

    private lateinit var rig: DroneRig
    private lateinit var hub: CommHubStandIn

    @Before
    fun setUp() {
        rig = DroneRig()
        // The hub is given the rig broker's port and the one rig drone, and it is started before
        // each test.
        hub = CommHubStandIn(rig.broker.port, listOf(rig.drone)).apply { start() }
        // the phone is on the comm hub's Wi-Fi, whose gateway runs the broker
        val wifi = shadowOf(rig.fixture.app.getSystemService(Context.WIFI_SERVICE) as WifiManager)
        wifi.setDhcpInfo(DhcpInfo().apply { gateway = 0x0100007F })
        wifi.setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("EAV_CHM00012") })
    }

    @After
    fun tearDown() {
        // The hub is closed before the rig whose broker port it was given.
        hub.close()
        rig.close()
    }

    /** Runs [block] off the main thread while the main looper (RepositoryPlugin's dispatcher) runs. */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun <T> offMain(block: suspend () -> T): T {
        // The block runs on an IO thread while the test thread stays in waitFor, with a 60 s
        // limit. getCompleted rethrows the block's exception if it failed, so errors surface in
        // the test.
        val result = GlobalScope.async(Dispatchers.IO) { block() }
        waitFor("offline switch", 60_000) { result.isCompleted }
        return result.getCompleted()
    }

    @Test
    fun commHubPairsADroneOfflineAndLeavingRestoresTheOnlineServices() {
        val app = rig.fixture.app
        offMain { OfflineManager.enterOfflineModel(app) } // pairs with the comm hub (10000 -> 10001)
        assertTrue(OfflineManager.isOfflineMode)
        assertEquals("127.0.0.1", MqttConfig.server)

        // the drone pairs through the comm hub, as UavViewModel.getNetWorkInfo does
        val uav = offMain {
            val hubClient = CommManager.commMqttClient()
            // This waits up to 60 s for the first hub message that is a LocalNetworkInfoResponse.
            val network = hubClient.sendMessageAwaitResponseAsync(LocalNetworkInfoRequestImpl(), 60_000) {
                it is LocalNetworkInfoResponse
            } as LocalNetworkInfoResponse
            // single() fails unless the hub reports exactly one device, which matches the one
            // drone it was given.
            val device = network.devices.single()
            val request = LocalUavPairingRequestImpl().apply {
                numberOfDevice = 1
                // The pairing request names that device by the id and MAC from the network
                // response.
                devices = arrayOf(LocalNetworkParingRequestDevice().apply { deviceId = device.deviceId; uavMac = device.deviceMac })
            }
            val paired = hubClient.sendMessageAwaitResponseAsync(request, 45_000) { it is LocalUavPairingResponse }
                as LocalUavPairingResponse
            assertEquals(rig.drone.uavId, paired.devices.single().deviceId)
            // the hub's answer to a device update lists each device asked about, whatever its progress
            val update = LocalNetworkDeviceUpdateRequestImpl().apply {
                numberOfDevice = 1
                devices = arrayOf(LocalNetworkUpdateRequestDevice().apply { deviceId = device.deviceId })
            }
            val updated = hubClient.sendMessageAwaitResponseAsync(update, 45_000) { it is LocalNetworkDeviceUpdateResponse }
                as LocalNetworkDeviceUpdateResponse
            // The update response's device id is compared as a Long, so the network device's id is
            // converted first.
            assertEquals(device.deviceId.toLong(), updated.devices.single().deviceId)
            // also returns the added drone itself, which becomes uav, after checking that pairing
            // answered with a PairResponsePacket.
            rig.addDrone(paired.devices.single().uuid).also { assertTrue(it.pairAsync() is PairResponsePacket) }
        }
        // offline, UavRecorder keeps the drone's packets in the database
        val recording = GlobalScope.launch { UavRecorder.recordUavPacket(uav) }
        waitFor("recorded flight info") {
            // The query counts stored packets whose message_type is 1, and the wait ends when at
            // least one exists.
            rig.fixture.plugin.db.openHelper.readableDatabase
                .query("SELECT count(*) FROM UavPacket WHERE message_type = 1").use { it.moveToFirst(); it.getInt(0) > 0 }
        }
        recording.cancel()

        // The gate's endpoint is set before leaving offline mode, and the last check waits for
        // MqttConfig.server to become this value.
        rig.gate.endPoint = "localhost"
        offMain { OfflineManager.exitOfflineModel(app) }
        assertFalse(OfflineManager.isOfflineMode)
        assertNull(CommManager.commMQTTClient) // left the comm hub's Wi-Fi broker
        val configurer = offMain { PluginManager.getPlugin(UavPlugin::class.java)!!.getServiceAsync(MqttConfigurer::class.java).await() }
        assertTrue(configurer is MqttService2)
        // This is polled rather than asserted once, because only eventually reaching the online
        // address is required.
        waitFor("online broker") { MqttConfig.server == "localhost" }
    }
}
