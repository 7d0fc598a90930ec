package com.galronix.gs.online.app.ui.bs

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.ui.bs.dialog.BsLocationDialog
import com.clj.fastble.BleManager
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.WithSpeech
import com.galronix.gs.online.app.ui.bs.BaseStationRig.dialog
import com.galronix.gs.online.app.ui.bs.BaseStationRig.pair
import com.galronix.gs.online.app.ui.bs.BaseStationRig.row
import com.galronix.gs.online.app.ui.bs.BaseStationRig.until
import com.google.gson.JsonObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.device.BleDeviceStandIn

/**
 * The positions of a Bluetooth base station paired on the base-station screen (opened from the main screen's
 * signal). A class of its own: the positions it keeps would crowd the saved-positions list of the other class.
 */
@RunWith(RobolectricTestRunner::class)
class BluetoothStationPositionsTest : WithSpeech() {
    private val station = BleDeviceStandIn("EAVBAS00012")

    @After
    fun tearDown() {
        BaseStationRig.close()
        station.close()
    }

    /** The station's position is saved and listed among the saved positions; another saved one is pushed to it. */
    @Test
    fun theStationsPositionIsSavedAndASavedOneIsPushedToIt() {
        BaseStationRig.endpoints.locationsOf(1001) += JsonObject().apply {
            addProperty("id", 502); addProperty("name", "West gate"); addProperty("latitude", 30.004)
            addProperty("longitude", 120.005); addProperty("altitude", 14.5); addProperty("updateAt", 1)
        }
        // Set before the screen opens, since the BLE layer finds its devices through this
        // property.
        System.setProperty(BleManager.PORTS_PROPERTY, station.start().port.toString())
        val screen = BaseStationRig.open().pair(station)
        val save = screen.findViewById<View>(R.id.btSaveBasestationPos)
        // Saving stays disabled until the paired station reports it is operating, so the click
        // must wait for this.
        until("operating") { save.isEnabled }
        save.performClick()
        val dialog = screen.dialog<BsLocationDialog>().requireView()
        // The name only counts once the dialog holds the station's position, which this layout
        // turning visible shows.
        until("the position read") { dialog.findViewById<View>(R.id.getLocationLayout).visibility == View.VISIBLE }
        dialog.findViewById<EditText>(R.id.locationNameText).setText("Barn")
        dialog.findViewById<View>(R.id.btnConfirm).performClick()

        screen.findViewById<View>(R.id.btManageBasestationPos).performClick()
        val manager = BaseStationRig.start(BaseStationManagerActivity::class.java)
        val list = manager.findViewById<RecyclerView>(R.id.recyclerView)
        until("the saved position") { row(list, "Barn") }
        manager.findViewById<EditText>(R.id.searchContentText).setText("West") // the list shows one position at a time
        manager.findViewById<View>(R.id.searchButton).performClick()
        until("the server's position") { row(list, "West gate") }.findViewById<View>(R.id.useLocationButton).performClick()
        // Waits until the station's first coordinate differs from 30.0, that is until the pushed
        // position has arrived. Latitude, longitude and altitude must then all match the seeded
        // values to within 1e-9.
        until("the station told") { station.stationPosition.takeIf { it[0] != 30.0 } }
        assertArrayEquals(doubleArrayOf(30.004, 120.005, 14.5), station.stationPosition, 1e-9)
    }

    companion object {
        @BeforeClass @JvmStatic
        fun startStandIns() = BaseStationRig.start()

        @AfterClass @JvmStatic
        fun stopStandIns() = BaseStationRig.stop()
    }
}
