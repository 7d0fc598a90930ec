/*
 * Updates, over Bluetooth, the firmware of a drone the backend lists as offline. A
 * BleDeviceStandIn plays the comm module on a local port, which BleManager is pointed at through a
 * system property, and the phone's active network is given Wi-Fi. The test pairs the module
 * through the manager's search and opens the drone's menu. It starts the update once version 1.1.0
 * is offered and enters a Wi-Fi account. It then waits for the module to report version 31 and for
 * the reconnection notice, checking the loading dialogs' messages along the way.
 */
package com.galronix.gs.online.app.ui.uav

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.ble.device.DeviceService
import com.clj.fastble.BleManager
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.WithSpeech
import com.galronix.gs.online.app.ui.uav.UavManagerRig.Companion.until
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.device.BleDeviceStandIn
import stubs.server.UnicomUavEndpoints
import ui.pair.search.SearchDeviceDialog

/**
 * A drone out of the network's reach (drone 300, not on MQTT) updated over Bluetooth: its comm
 * module, connected by the manager's search, joins the phone's Wi-Fi and takes the firmware.
 */
@RunWith(RobolectricTestRunner::class)
class UavBleUpdateTest : WithSpeech() {

    private val rig = UavManagerRig()
    /**
     * The module starts as the test instance is built, and close stops it after the test.
     */
    private val module = BleDeviceStandIn("EAVCHM76800").apply { typeId = 6; firmwareVersion = 0x010000 }.start()

    @After
    fun close() {
        // Teardown runs in reverse order: the app's Bluetooth link first, then the port property,
        // the module, and finally the rig's backend and drones.
        DeviceService.disconnect()
        System.clearProperty(BleManager.PORTS_PROPERTY)
        module.close()
        rig.close()
    }

    @Test
    fun aDroneOutOfReachIsUpdatedOverBluetoothThroughTheWifi() {
        // Drone 300 is added to the backend's list with online = 0.
        rig.uavs.drones += UnicomUavEndpoints.Drone(6, 300, "6c1d2a40-0000-4000-8000-000000000300", online = 0)
        // BleManager reads the module's port from this property; close clears it afterwards.
        System.setProperty(BleManager.PORTS_PROPERTY, module.port.toString())
        BleManager.getInstance().enableBluetooth()
        val phone = ApplicationProvider.getApplicationContext<Application>().getSystemService(ConnectivityManager::class.java)
        // The active network gets a Wi-Fi transport, so the app sees the phone as being on Wi-Fi.
        shadowOf(phone).setNetworkCapabilities(phone.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
        val manager = rig.openManager()
        shadowOf(manager).clickMenuItem(R.id.action_pair)
        val search = until("the search") { rig.fragment(manager, SearchDeviceDialog::class.java) }
        until("the module found") { rig.row(search.requireView().findViewById<RecyclerView>(R.id.rvContent), "EAVCHM76800") }.performClick()
        until("Drone 300 paired") { rig.row(rig.managerList(manager), "Drone 300") }.performClick()
        val menu = until("the menu") { rig.fragment(manager, UavDetailFragment::class.java) }
        val update = rig.tap(menu, R.string.firmware_update, UavUpdateFragment::class.java)
        // The button is pressed only once it is enabled and shows 1.1.0, the release the rig
        // publishes for type 6.
        until("the new firmware offered") {
            update.requireView().findViewById<Button>(R.id.btnUpdate)
                .takeIf { it.isEnabled && update.requireView().findViewById<TextView>(R.id.tvLatestVersion).text.toString() == "1.1.0" }
        }.performClick()
        // The Wi-Fi account dialog is the last shown dialog that is still showing and has an SSID
        // field.
        val account = until("the Wi-Fi account asked") { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<EditText>(R.id.atv_ssid) != null } }
        account.findViewById<EditText>(R.id.atv_ssid).setText("field-ap")
        account.findViewById<EditText>(R.id.edtpwd).setText("secret")
        account.findViewById<Button>(R.id.btn_confirm).performClick()
        // Waits up to 60 s for two things: the module's version becoming 31, the release's version
        // code, and the reboot wait message having been shown.
        until("the module restarted on the new firmware", 60_000) { module.firmwareVersion == 31 && manager.getString(R.string.wait_firmware_reboot) in rig.dialogTexts() }
        // The module must have joined the SSID typed into the dialog.
        assertEquals("field-ap", module.joinedSsid)
        val shown = rig.dialogTexts()
        // Both the hotspot and the upgrade success messages must be among all dialog texts shown.
        // The full list serves as the failure message.
        listOf(R.string.device_connect_hotspot_success, R.string.firmware_upgrade_success)
            .forEach { assertTrue(shown.toString(), manager.getString(it) in shown) }
        // Waits up to 120 s for the module to come back after its restart.
        until("the module reconnected", 120_000) { manager.getString(R.string.reconnect_success) in rig.dialogTexts() }
    }
}
