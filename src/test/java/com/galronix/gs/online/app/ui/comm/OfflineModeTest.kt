package com.galronix.gs.online.app.ui.comm

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.DhcpInfo
import android.net.wifi.WifiManager
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.offline.OfflineManager
import app.ui.dialog.CommonDialog
import com.clj.fastble.BleManager
import com.galronix.gs.online.app.App
import com.galronix.gs.online.app.PilotRig
import com.galronix.gs.online.app.PilotRig.Companion.open
import com.galronix.gs.online.app.PilotRig.Companion.waitUntil
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.WithSpeech
import com.galronix.gs.online.common.util.EventBus
import com.galronix.gs.online.lib.repository.api.RepositoryPlugin
import com.galronix.gs.online.lib.repository.model.Requirement
import com.galronix.gs.online.lib.repository.service.IRequirementService
import com.galronix.gs.online.lib.uav.mqtt.CommManager
import com.lingyun.lib.component.plugin.PluginManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo
import stubs.device.BleDeviceStandIn
import stubs.device.CommHubStandIn
import stubs.server.GateEndpoints
import stubs.server.MqttBroker
import uav.mqtt.MqttConfig

/**
 * Offline mode from the main screen: a base station's radio found over Bluetooth is paired and
 * switched to local mode, the tablet joins its Wi-Fi, and the app's services restart on the comm
 * hub's broker at the Wi-Fi gateway and answer from the database; it is left on command and when
 * the Wi-Fi drops.
 */
@RunWith(RobolectricTestRunner::class)
class OfflineModeTest : WithSpeech() {

    private val app = ApplicationProvider.getApplicationContext<App>()
    private lateinit var radio: BleDeviceStandIn
    private lateinit var hub: CommHubStandIn
    /**
     * A getter, so each use fetches the shadow of the current WifiManager.
     */
    private val wifi get() = shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager)

    @Before
    fun setUp() {
        radio = BleDeviceStandIn("EAVBAS00012").start()
        System.setProperty(BleManager.PORTS_PROPERTY, radio.port.toString())
        BleManager.getInstance().enableBluetooth()
        hub = CommHubStandIn(broker.port, emptyList()).apply { start() }
        MqttConfig.port = broker.port
        // Starts on an unrelated network, so the app only sees the radio's Wi-Fi once the test
        // switches to it.
        wifi.setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("FarmNet") })
    }

    @After
    fun tearDown() {
        // disconnectMqtt is a suspend call, hence runBlocking; it leaves no client behind for the
        // next test.
        runBlocking { CommManager.disconnectMqtt() }
        hub.close()
        radio.close()
        System.clearProperty(BleManager.PORTS_PROPERTY)
    }

    /**
     * Compares the mode label's shown text with a string resource.
     */
    private fun TextView.says(res: Int) = text.toString() == app.getString(res)

    @Test
    fun entersWithTheCommHubAnswersFromTheDatabaseAndLeavesOnCommandAndWhenTheWifiDrops() {
        runBlocking(Dispatchers.IO) {
            // A negative id and a distinct code mark a row that exists only in the local database,
            // so finding it later shows the answer came from there.
            app.db.requirementDao().insertRequirement(Requirement().apply {
                requirementId = -3; requirementCode = "RQ-LOCAL"; requirementName = "Kept offline"; userId = 1001
            })
        }
        rig.mainScreen().findViewById<View>(R.id.layout_offline).performClick()
        val screen = open(OfflineActivity::class.java)
        val mode = screen.findViewById<TextView>(R.id.tvMode)
        assertEquals(app.getString(R.string.online_model), mode.text.toString())

        screen.findViewById<View>(R.id.btnEnterOffline).performClick()
        val search = waitUntil("the radio listed") {
            // The dialog can show before the scan finds anything, so the wait is on a non-empty
            // device list.
            screen.supportFragmentManager.fragments.filterIsInstance<SearchCommDeviceDialog>().firstOrNull()?.takeIf { it.devices.isNotEmpty() }
        }
        val list = search.requireView().findViewById<RecyclerView>(R.id.rvContent)
        waitUntil("its row") { list.findViewHolderForAdapterPosition(0) }.itemView.performClick()
        // paired and in local mode, the radio asks the tablet to join its Wi-Fi
        val join = waitUntil("the Wi-Fi hint") { screen.supportFragmentManager.fragments.filterIsInstance<CommonDialog>().firstOrNull() }
        // Checked once the Wi-Fi hint appears: the hint follows pairing, and by then the radio
        // must be in local mode.
        assertEquals(1, radio.localMode)
        join.requireView().findViewById<View>(R.id.btnConfirm).performClick()
        // The confirm must open the system Wi-Fi panel. Robolectric only records that intent, so
        // the test performs the join itself.
        waitUntil("the Wi-Fi panel") { shadowOf(app).nextStartedActivity?.takeIf { it.action == Settings.Panel.ACTION_WIFI } }
        // the user joins the radio's Wi-Fi, whose gateway runs the comm hub's broker
        wifi.setDhcpInfo(DhcpInfo().apply { gateway = 0x0100007F })
        wifi.setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("EAV_BAS_00012") })
        // Offline mode counts only when the label has changed and an MQTT client exists, which can
        // take longer than the default wait.
        waitUntil("offline mode", 60_000) { mode.says(R.string.offline_model) && CommManager.commMQTTClient != null }
        assertEquals("127.0.0.1", MqttConfig.server)
        // the work orders now come from the database
        val requirements = offMain { service().listRequirement("", "", 1, 20).await() }
        assertEquals(listOf("RQ-LOCAL"), requirements.result!!.list!!.map { it.requirementCode })

        screen.findViewById<View>(R.id.btnExitOffline).performClick()
        // Leaving must both restore the label and drop the MQTT client.
        waitUntil("online on command", 60_000) { mode.says(R.string.online_model) && CommManager.commMQTTClient == null }
        assertFalse(OfflineManager.isOfflineMode)

        EventBus.produceEventGlobal(EnterOfflineEvent())  // as the hub's dialog reports a joined hub
        waitUntil("offline again", 60_000) { mode.says(R.string.offline_model) }
        // the Wi-Fi drops
        wifi.setConnectionInfo(ShadowWifiInfo.newInstance())
        // Both the Wi-Fi info and the active network are cleared before the broadcast, so the
        // app's receiver sees no connection.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        waitUntil("online after the drop", 60_000) { mode.says(R.string.online_model) }
        assertFalse(OfflineManager.isOfflineMode)
        // The drop is also reported to the user with a toast.
        assertEquals(app.getString(R.string.wifi_changed), ShadowToast.getTextOfLatestToast())
    }

    /**
     * The !! fails at once if the repository plugin is not registered; getServiceAsync yields a
     * deferred that is awaited here.
     */
    private suspend fun service() =
        PluginManager.getPlugin(RepositoryPlugin::class.java)!!.getServiceAsync(IRequirementService::class.java).await()

    /** Runs [block] off the main thread while the main looper (the plugins' dispatcher) runs. */
    private fun <T> offMain(block: suspend () -> T): T {
        // The block runs on IO while waitUntil keeps the main looper turning. Awaiting it straight
        // on the test thread would stall the dispatcher the block needs. runBlocking then only
        // collects the finished result, rethrowing any failure.
        val result = GlobalScope.async(Dispatchers.IO) { block() }
        waitUntil("the service's answer") { result.isCompleted }
        return runBlocking { result.await() }
    }

    companion object {
        private lateinit var rig: PilotRig
        private lateinit var broker: MqttBroker

        @BeforeClass @JvmStatic
        fun startServers() {
            rig = PilotRig()
            // Set once for the class on the rig's server, before any screen opens.
            GateEndpoints(rig.server).endPoint = "127.0.0.1"
            broker = MqttBroker()
            // The broker port is also published as a system property, which stopServers clears
            // before the broker closes.
            System.setProperty("mqtt.broker.port", broker.port.toString())
        }

        @AfterClass @JvmStatic
        fun stopServers() {
            System.clearProperty("mqtt.broker.port")
            broker.close()
            rig.close()
        }
    }
}
