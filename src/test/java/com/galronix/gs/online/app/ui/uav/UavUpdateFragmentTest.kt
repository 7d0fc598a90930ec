/*
 * Drives the drone menu and the firmware update screen through UavManagerRig against a paired
 * drone, checking views, toasts and the drone's own firmware version. Each test pairs the drone
 * first and closes the rig afterwards. Screens open through openMenu and tap, which hand back the
 * fragment of the requested class. The offered helper waits until the update button is usable and
 * hands that button on, so clicks happen only once the newer version is on screen.
 */
package com.galronix.gs.online.app.ui.uav

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.WithSpeech
import com.galronix.gs.online.app.ui.uav.UavManagerRig.Companion.until
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** A drone's menu and its firmware update, online over MQTT and over Bluetooth. */
@RunWith(RobolectricTestRunner::class)
class UavUpdateFragmentTest : WithSpeech() {

    private val rig = UavManagerRig()

    @Before
    fun paired() {
        rig.uavs.pair(1001, 6, 1001)
    }

    @After
    fun close() = rig.close()

    private fun UavUpdateFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    /**
     * Waits through until for the update button to be enabled while 1.1.0 is shown as the latest
     * version, then returns that button so callers can click it.
     */
    private fun UavUpdateFragment.offered() = until("the new firmware offered") {
        requireView().findViewById<Button>(R.id.btnUpdate).takeIf { it.isEnabled && text(R.id.tvLatestVersion) == "1.1.0" }
    }

    @Test
    fun theDronesMenuShowsItsFirmwareVersions() {
        val menu = rig.openMenu()
        val rows = rig.rows(menu.requireView().findViewById(R.id.reView))
        assertTrue(rows.toString(), rows.any { it.startsWith("Name") && it.contains("1001") } && rows.any { it.contains("3.2-") })
        val update = rig.tap(menu, R.string.firmware_update, UavUpdateFragment::class.java)
        update.offered()
        assertEquals(listOf("1.0.0", "1.1.0"), listOf(update.text(R.id.tvCurrentVersion), update.text(R.id.tvLatestVersion)))
    }

    @Test
    fun theFirmwareIsUpdatedOnlineWithItsProgress() {
        val update = rig.tap(rig.openMenu(), R.string.firmware_update, UavUpdateFragment::class.java)
        update.offered().performClick()
        until("the update done") { update.text(R.id.tvVersion).endsWith("1.1.0") }
        assertEquals(View.VISIBLE, update.requireView().findViewById<View>(R.id.rlLatestFirmware).visibility)
        listOf(R.string.accept_firmware_update, R.string.request_firmware, R.string.update_firmware_1, R.string.firmware_update_complete)
            .forEach { assertTrue(update.getString(it), ShadowToast.showedToast(update.getString(it))) }
        // The drone keeps its version as one byte per part, so 0x010100 is 1.1.0; this shows the
        // update reached the drone and not only the label.
        assertEquals(0x010100, rig.drone.firmwareVersion)
    }

    @Test
    fun aFailedUpdateSaysSo() {
        // Makes the drone fail the update with code 211, which the screen must report as the
        // matching download error toast.
        rig.drone.firmwareFailure = 211
        val update = rig.tap(rig.openMenu(), R.string.firmware_update, UavUpdateFragment::class.java)
        val button = update.offered()
        button.performClick()
        until("the failure told") { ShadowToast.showedToast(update.getString(R.string.download_firmware_error_211)) }
        // The same button must become enabled again and the drone must keep 0x010000, the 1.0.0
        // shown earlier, so a failed update can be retried.
        until("the update offered again") { button.isEnabled }
        assertEquals("1.1.0", update.text(R.id.tvLatestVersion))
        assertEquals(0x010000, rig.drone.firmwareVersion)
    }
}
