package com.galronix.gs.online.app.ui.uav

import android.app.Application
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.ble.device.DeviceService
import app.ui.dialog.CommonDialog
import app.ui.uav.dialog.nightlight.ManualPairDialog
import com.clj.fastble.BleManager
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.WithSpeech
import com.galronix.gs.online.app.ui.uav.UavManagerRig.Companion.until
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.device.BleDeviceStandIn
import stubs.device.DroneStandIn
import stubs.server.UnicomUavEndpoints
import ui.pair.search.SearchDeviceDialog

/** The drone manager: the paired drones, pairing and unpairing. */
@RunWith(RobolectricTestRunner::class)
class UavManagerActivityTest : WithSpeech() {

    /**
     * JUnit builds a new instance for each test, so every test gets its own rig, which close shuts
     * after the test.
     */
    private val rig = UavManagerRig()

    @After
    fun close() = rig.close()

    /**
     * Returns the row for name once some row's text contains the name followed by a dash and the
     * word Online, so a drone that is listed but offline keeps the wait going.
     */
    private fun UavManagerActivity.onlineRow(name: String) =
        until("$name online") { rig.row(rig.managerList(this), name)?.takeIf { rig.rows(rig.managerList(this)).any { it.contains("$name-") && it.contains("Online") } } }

    /** The search dialog, as the manager's pair action opens it. */
    private fun UavManagerActivity.search(): SearchDeviceDialog {
        shadowOf(this).clickMenuItem(R.id.action_pair)
        return until("the search") { rig.fragment(this, SearchDeviceDialog::class.java) }
    }

    @Test
    fun thePairedDronesComeFromTheBackend() {
        rig.uavs.pair(1001, 6, 1001)
        rig.openManager().onlineRow("Drone 1001")
    }

    @Test
    fun aDroneFoundByTheBluetoothSearchIsPaired() {
        // the comm module of drone 300 answers as Bluetooth device 76800 (the drone's number in its upper bytes)
        val module = BleDeviceStandIn("EAVCHM76800").apply { typeId = 6 }.start()
        val drone = DroneStandIn(rig.drones.broker.port, 6, 300, "6c1d2a40-0000-4000-8000-000000000300").apply { start() }
        rig.uavs.drones += UnicomUavEndpoints.Drone(6, 300, drone.uuid)
        System.setProperty(BleManager.PORTS_PROPERTY, module.port.toString())
        BleManager.getInstance().enableBluetooth()
        try {
            val manager = rig.openManager()
            val search = manager.search()
            val found = until("the module found") { rig.row(search.requireView().findViewById<RecyclerView>(R.id.rvContent), "EAVCHM76800") }
            found.performClick()
            manager.onlineRow("Drone 300")
            assertTrue(ShadowToast.showedToast(manager.getString(R.string.pair_success)))
            val pair = rig.uavs.pairs.single()
            // The stored MAC is changed to colons and upper case before it is compared with
            // module.mac.
            assertEquals(listOf(300, 0x12345678, module.mac), listOf(pair.drone.deviceCode, pair.password, pair.mac.replace('-', ':').uppercase()))
        } finally {
            DeviceService.disconnect()
            System.clearProperty(BleManager.PORTS_PROPERTY)
            module.close()
            drone.close()
        }
    }

    @Test
    fun aDroneIsPairedByItsId() {
        val manager = rig.openManager()
        manager.search().requireView().findViewById<Button>(R.id.btnManualPair).performClick()
        val manual = until("the manual pairing") { rig.fragment(manager, ManualPairDialog::class.java) }
        // 1001 shl 8 is 256256, which puts drone 1001's number in the upper bytes, just as 300 shl
        // 8 gives 76800 above.
        manual.requireView().findViewById<EditText>(R.id.etContent).setText("${1001 shl 8}")
        manual.requireView().findViewById<Button>(R.id.btnPair).performClick()
        manager.onlineRow("Drone 1001")
        assertEquals(manager.getString(R.string.pair_success), ShadowToast.getTextOfLatestToast())
        assertEquals(1001, rig.uavs.pairs.single().drone.deviceCode)
    }

    @Test
    fun aPairingTheBackendRefusesKeepsThePairedDrone() {
        rig.uavs.pair(1001, 6, 1001)
        val manager = rig.openManager()
        manager.onlineRow("Drone 1001")
        manager.search().requireView().findViewById<Button>(R.id.btnManualPair).performClick()
        val manual = until("the manual pairing") { rig.fragment(manager, ManualPairDialog::class.java) }
        manual.requireView().findViewById<EditText>(R.id.etContent).setText("${999 shl 8}")  // a drone the backend doesn't know
        manual.requireView().findViewById<Button>(R.id.btnPair).performClick()
        until("the refusal") { ShadowToast.getTextOfLatestToast() == "no such drone" }
        // until throws when its time runs out, and runCatching swallows that, so this line is a
        // grace period of up to 3 seconds. If the pairs empty within it, the wait ends early and
        // the assertion below fails.
        runCatching { until("an unpairing", 3_000) { rig.uavs.pairs.isEmpty() } }  // given the time it would take
        assertEquals(listOf(1001), rig.uavs.pairs.map { it.drone.deviceCode })
    }

    @Test
    fun aDroneIsUnpaired() {
        rig.uavs.pair(1001, 6, 1001)
        val manager = rig.openManager()
        manager.onlineRow("Drone 1001").performLongClick()
        until("the confirmation") { rig.fragment(manager, CommonDialog::class.java) }
            .requireView().findViewById<Button>(R.id.btnConfirm).performClick()
        // Waits until both the backend's pair records and the visible list are empty.
        until("the drone gone") { rig.uavs.pairs.isEmpty() && rig.rows(rig.managerList(manager)).isEmpty() }
        until("the notice") { ShadowToast.getTextOfLatestToast() == manager.getString(R.string.uav_disconnect) }
    }

    @Test
    fun theHotspotFailsAtOnceWithoutTheLocationPermission() {
        // the manual pairing's hotspot check, on a phone that was refused the fine location
        val app = ApplicationProvider.getApplicationContext<Application>()
        // withTimeoutOrNull yields null if openWifiAp neither returns nor throws within 3 seconds,
        // and runCatching turns a throw into a failure value. Only a SecurityException passes, so
        // either a success or a hang fails the assertion.
        val opened = runBlocking { withTimeoutOrNull(3_000) { runCatching { WifiApAdmin(app).openWifiAp(app, "gs1", "12345678") } } }
        assertTrue("the hotspot neither opened nor failed", opened?.exceptionOrNull() is SecurityException)
    }
}
