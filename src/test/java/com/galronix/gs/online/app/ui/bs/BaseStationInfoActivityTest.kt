package com.galronix.gs.online.app.ui.bs

import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.map.layers.LocationTracker
import app.map.tiles.coord.CoordType
import app.map.tiles.coord.LocationInfo
import app.ui.bs.dialog.BaseStationListDialog
import app.ui.bs.dialog.DocomoAccountDialog
import app.ui.bs.dialog.SelectModeDialog
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.bs.BaseStationRig.drone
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

/** Choosing the drone's RTK source on the base-station screen, opened from the main screen's signal. */
@RunWith(RobolectricTestRunner::class)
class BaseStationInfoActivityTest {

    @After
    fun tearDown() = BaseStationRig.close()

    private inline fun <reified T : DialogFragment> BaseStationInfoActivity.dialog(): T =
        until(T::class.java.simpleName) { supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()?.takeIf { it.view != null } }

    /** Opens the mode choice from the current-mode row, picks [mode] and confirms it. */
    private fun BaseStationInfoActivity.choose(mode: Int) {
        row(findViewById(R.id.rvBaseStationMode), getString(R.string.current_mode))!!.performClick()
        val view = dialog<SelectModeDialog>().requireView()
        until("the modes") { row(view.findViewById(R.id.rvContent), getString(mode)) }.performClick()
        view.findViewById<Button>(R.id.btn_confirm).performClick()
    }

    private val BaseStationInfoActivity.status: RecyclerView get() = findViewById(R.id.rvBaseStationInfo)

    @Test
    fun anOnlineStationPickedFromTheNearbyListIsHandedToTheDrone() {
        BaseStationRig.endpoints.stations += BaseStationEndpoints.Station(77, "North farm", 30.01, 120.0)
        // the phone's fix, as LocationManager2's listener feeds it
        LocationTracker.updateLocation(LocationInfo(0L, 30.0, 120.0, 0.0, 0f, 0f, 5f, 1, null, null, null, null, null,
            null, null, null, null, null, null, null, 0, null, 1, CoordType.WGS84))
        val screen = BaseStationRig.open()
        screen.choose(R.string.online_model)
        val list = screen.dialog<BaseStationListDialog>().requireView().findViewById<RecyclerView>(R.id.lv_basestation)
        until("the nearby stations") { row(list, "North farm") }.performClick()
        until("the drone told") { drone.rtkSource?.takeIf { it.command == 1 && it.baseStationId == 77 } }
        until("the station") { value(screen.findViewById(R.id.rvBaseStationMode), screen.getString(R.string.base_station_name)) == "77" }
        assertEquals(screen.getString(R.string.dgps_state_good_connection), value(screen.status, screen.getString(R.string.working_status)))
    }

    @Test
    fun networkRtkConnectsTheDroneUnderThePilotsAccountAndShowsTheAccount() {
        BaseStationRig.endpoints.rtkAccounts[1001] = BaseStationEndpoints.RtkAccount("2030-06-30 00:00:00", 3, "gs")
        val screen = BaseStationRig.open()
        screen.choose(R.string.cloud_bs)
        until("the drone told") { drone.rtkSource?.takeIf { it.command == 3 } }
        until("the account") { value(screen.status, screen.getString(R.string.expire_date)) == "2030-06-30" }
        assertEquals(screen.getString(R.string.dgps_state_good_connection), value(screen.status, screen.getString(R.string.base_station_status)))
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
        until("the drone told") { drone.rtkSource?.takeIf { it.command == 4 } }
        until("the connection") {
            value(screen.status, screen.getString(R.string.base_station_status)) == screen.getString(R.string.dgps_state_good_connection)
        }
    }

    companion object {
        @BeforeClass @JvmStatic
        fun startStandIns() = BaseStationRig.start()

        @AfterClass @JvmStatic
        fun stopStandIns() = BaseStationRig.stop()
    }
}
