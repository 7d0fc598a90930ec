package com.galronix.gs.online.app.ui.bs

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.ui.dialog.CommonDialog
import com.clj.fastble.BleManager
import com.galronix.gs.online.app.WithSpeech
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import stubs.device.BleDeviceStandIn
import com.google.gson.JsonObject
import org.robolectric.Shadows.shadowOf
import androidx.recyclerview.widget.RecyclerView
import app.map.layers.LocationTracker
import app.map.tiles.coord.CoordType
import app.map.tiles.coord.LocationInfo
import app.ui.bs.dialog.BaseStationListDialog
import app.ui.bs.dialog.DocomoAccountDialog
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.bs.BaseStationRig.choose
import com.galronix.gs.online.app.ui.bs.BaseStationRig.dialog
import com.galronix.gs.online.app.ui.bs.BaseStationRig.drone
import com.galronix.gs.online.app.ui.bs.BaseStationRig.pair
import com.galronix.gs.online.app.ui.bs.BaseStationRig.status
import com.galronix.gs.online.app.ui.bs.BaseStationRig.row
import com.galronix.gs.online.app.ui.bs.BaseStationRig.until
import com.galronix.gs.online.app.ui.bs.BaseStationRig.value
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BaseStationEndpoints
import com.galronix.gs.online.lib.protocol.packet.offline.LocalBaseStationStatusReportPacketImpl
import uav.control.UavManager

/** Choosing the drone's RTK source on the base-station screen, opened from the main screen's signal. */
@RunWith(RobolectricTestRunner::class)
class BaseStationInfoActivityTest : WithSpeech() {

    @After
    fun tearDown() = BaseStationRig.close()

    @Test
    fun anOnlineStationPickedFromTheNearbyListIsHandedToTheDrone() {
        // Station 77 lies 0.01 degrees north of the phone fix set below, about 1.1 km away, so it
        // qualifies as nearby.
        BaseStationRig.endpoints.stations += BaseStationEndpoints.Station(77, "North farm", 30.01, 120.0)
        // the phone's fix, as LocationManager2's listener feeds it
        LocationTracker.updateLocation(LocationInfo(0L, 30.0, 120.0, 0.0, 0f, 0f, 5f, 1, null, null, null, null, null,
            null, null, null, null, null, null, null, 0, null, 1, CoordType.WGS84))
        val screen = BaseStationRig.open()
        screen.choose(R.string.online_model)
        val list = screen.dialog<BaseStationListDialog>().requireView().findViewById<RecyclerView>(R.id.lv_basestation)
        // until returns the row once the list shows it, and the click chooses that station.
        until("the nearby stations") { row(list, "North farm") }.performClick()
        // Command 1 with station id 77 is what the drone must receive for an online station.
        until("the drone told") { drone.rtkSource?.takeIf { it.command == 1 && it.baseStationId == 77 } }
        // The station name entry on the mode view shows the chosen id 77 as text.
        until("the station") { value(screen.findViewById(R.id.rvBaseStationMode), screen.getString(R.string.base_station_name)) == "77" }
        assertEquals(screen.getString(R.string.dgps_state_good_connection), value(screen.status, screen.getString(R.string.working_status)))
    }

    @Test
    fun theNearbyListIsMadeAgainWhenTheScreenIsRecreated() {
        BaseStationRig.endpoints.stations += BaseStationEndpoints.Station(78, "South farm", 30.01, 120.0)
        LocationTracker.updateLocation(LocationInfo(0L, 30.0, 120.0, 0.0, 0f, 0f, 5f, 1, null, null, null, null, null,
            null, null, null, null, null, null, null, 0, null, 1, CoordType.WGS84))
        // The list dialog is shown on the first instance before the activity is recreated.
        BaseStationRig.open().apply { choose(R.string.online_model) }.dialog<BaseStationListDialog>()
        val again = BaseStationRig.recreate() as BaseStationInfoActivity
        // The dialog is looked up on the new instance, so its list has to fill again there.
        val list = again.dialog<BaseStationListDialog>().requireView().findViewById<RecyclerView>(R.id.lv_basestation)
        until("the nearby stations") { row(list, "South farm") }
    }

    @Test
    fun networkRtkConnectsTheDroneUnderThePilotsAccountAndShowsTheAccount() {
        // The pilot's account, for user 1001, offers 3 lines and is tied to the ground station
        // app.
        BaseStationRig.endpoints.rtkAccounts[1001] = BaseStationEndpoints.RtkAccount("2030-06-30 00:00:00", 3, "gs")
        val screen = BaseStationRig.open()
        screen.choose(R.string.cloud_bs)
        // Network RTK is command 3 to the drone.
        until("the drone told") { drone.rtkSource?.takeIf { it.command == 3 } }
        // The expiry is shown as the date part of the account's timestamp, without the time of
        // day.
        until("the account") { value(screen.status, screen.getString(R.string.expire_date)) == "2030-06-30" }
        assertEquals(screen.getString(R.string.dgps_state_good_connection), value(screen.status, screen.getString(R.string.base_station_status)))
        // The line count is appended to the available-lines label.
        assertEquals(screen.getString(R.string.available_lines) + "3", value(screen.status, screen.getString(R.string.base_station_line)))
        assertEquals(screen.getString(R.string.ground_station_app), value(screen.status, screen.getString(R.string.use_equipment)))
    }

    @Test
    fun anAccountIsHandedToTheDroneAndItsConnectionShows() {
        val screen = BaseStationRig.open()
        screen.choose(R.string.docomo_bs)
        val view = screen.dialog<DocomoAccountDialog>().requireView()
        view.findViewById<EditText>(R.id.etUserId).setText("farm-7")
        view.findViewById<EditText>(R.id.etPassword).setText("secret")
        view.findViewById<Button>(R.id.btn_confirm).performClick()
        // An account entered in the dialog is command 4 to the drone.
        until("the drone told") { drone.rtkSource?.takeIf { it.command == 4 } }
        until("the connection") {
            value(screen.status, screen.getString(R.string.base_station_status)) == screen.getString(R.string.dgps_state_good_connection)
        }
    }

    @Test
    fun aBluetoothStationIsPairedAndItsStatusAndFaultsShow() {
        val station = BleDeviceStandIn("EAVBAS00012").start()
        System.setProperty(BleManager.PORTS_PROPERTY, station.port.toString())
        try {
            // pair returns the screen once the station is paired, and its reported position is
            // then listed.
            val screen = BaseStationRig.open().pair(station)
            assertEquals("30.0", value(screen.status, screen.getString(R.string.base_station_latitude)))
            assertEquals("120.0", value(screen.status, screen.getString(R.string.base_station_longitude)))
            val save = screen.findViewById<View>(R.id.btSaveBasestationPos)
            assertTrue(save.isEnabled) // operating: its position may be saved
            station.operationStatus = 0x9 // initialised, fault
            until("the fault") { value(screen.status, screen.getString(R.string.base_station_operation_status))?.contains(screen.getString(R.string.bs_fault)) }
            assertFalse(save.isEnabled)
        } finally {
            station.close()
        }
    }

    @Test
    fun theLocalStationsReportThatTheDroneRelaysShows() {
        // the comm hub's local station chosen before
        ApplicationProvider.getApplicationContext<Application>().getSharedPreferences("DGPS", 0).edit().putInt("DGPS_MODE", 2).commit()
        val screen = BaseStationRig.open()
        // the report as the drone's controller takes it from the drone
        UavManager.getUavList().single().statusReportState.updateFromPacket(LocalBaseStationStatusReportPacketImpl().apply {
            baseStationId = 21; latitude = 30.0; longitude = 120.0
        })
        // The station id from the report, 21, appears on the status list.
        until("the station") { value(screen.status, screen.getString(R.string.base_station_id)) == "21" }
        assertEquals("120.0", value(screen.status, screen.getString(R.string.base_station_longitude)))
    }

    @Test
    fun savedPositionsAreListedSharedShownOnTheMapAndDeleted() {
        BaseStationRig.endpoints.locationsOf(1001) += JsonObject().apply {
            addProperty("id", 501); addProperty("name", "East gate"); addProperty("latitude", 30.002)
            addProperty("longitude", 120.003); addProperty("altitude", 12.5); addProperty("updateAt", 1)
        }
        // a Bluetooth station chosen before: the screen offers the positions
        ApplicationProvider.getApplicationContext<Application>().getSharedPreferences("DGPS", 0).edit().putInt("DGPS_MODE", 5).commit()
        val screen = BaseStationRig.open()
        screen.findViewById<View>(R.id.btManageBasestationPos).performClick()
        val manager = BaseStationRig.start(BaseStationManagerActivity::class.java)
        val list = manager.findViewById<RecyclerView>(R.id.recyclerView)
        // The lambda finds the row again before each action, because the list may rebind between
        // steps.
        val position = { until("the saved position") { row(list, "East gate") } }

        position().findViewById<View>(R.id.shareButton).performClick()
        val share = manager.dialog<BsShareDialog>().requireView()
        share.findViewById<EditText>(R.id.userEdit).setText("pilot02")
        share.findViewById<Button>(R.id.confirmButton).performClick()
        val shared = until("shared") { BaseStationRig.endpoints.locationsOf(1002).firstOrNull() }
        assertEquals("East gate", shared["name"].asString)

        position().findViewById<View>(R.id.locationLayout).performClick()
        // Tapping the location starts the map screen with the position's latitude as an extra.
        val map = shadowOf(manager).nextStartedActivity
        assertEquals(BaseStationPositionMapActivity::class.java.name, map.component?.className)
        assertEquals(30.002, map.getDoubleExtra("lat", 0.0), 1e-9)

        position().findViewById<View>(R.id.deleteButton).performClick()
        // Deletion is only confirmed through the common dialog, after which the row disappears.
        manager.dialog<CommonDialog>().requireView().findViewById<Button>(R.id.btnConfirm).performClick()
        until("deleted") { row(list, "East gate") == null }
    }

    @Test
    fun theShareDialogIsMadeAgainWithItsPositionWhenTheScreenIsRecreated() {
        // The list is cleared so that the new position is its only row.
        BaseStationRig.endpoints.locationsOf(1001).clear() // its one row on the screen
        BaseStationRig.endpoints.locationsOf(1001) += JsonObject().apply {
            addProperty("id", 502); addProperty("name", "West gate"); addProperty("latitude", 30.001)
            addProperty("longitude", 120.001); addProperty("updateAt", 1)
        }
        ApplicationProvider.getApplicationContext<Application>().getSharedPreferences("DGPS", 0).edit().putInt("DGPS_MODE", 5).commit()
        BaseStationRig.open().findViewById<View>(R.id.btManageBasestationPos).performClick()
        val list = BaseStationRig.start(BaseStationManagerActivity::class.java).findViewById<RecyclerView>(R.id.recyclerView)
        until("the saved position") { row(list, "West gate") }.findViewById<View>(R.id.shareButton).performClick()
        val again = BaseStationRig.recreate() as BaseStationManagerActivity
        // The recreated manager shows the share dialog again, still carrying the position's name.
        assertEquals("West gate", again.dialog<BsShareDialog>().requireView().findViewById<TextView>(R.id.nameText).text.toString())
    }

    companion object {
        @BeforeClass @JvmStatic
        fun startStandIns() = BaseStationRig.start()

        @AfterClass @JvmStatic
        fun stopStandIns() = BaseStationRig.stop()
    }
}
