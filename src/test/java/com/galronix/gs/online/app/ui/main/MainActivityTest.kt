package com.galronix.gs.online.app.ui.main

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Checkable
import app.map.layers.MapTitleHolder
import app.storage.StoragePaths
import app.ui.dialog.CommonDialog
import app.ui.dialog.ConfirmDialog
import app.ui.fault.processing.FaultListViewModel
import app.ui.uav.dialog.nightlight.GuidanceDialog
import com.blankj.utilcode.util.SPUtils
import com.esri.arcgisruntime.layers.ArcGISTiledLayer
import com.galronix.gs.online.app.TestActivity
import com.galronix.gs.online.app.ui.bs.BaseStationInfoActivity
import com.galronix.gs.online.app.ui.comm.OfflineActivity
import com.galronix.gs.online.app.ui.control.CleanDialog
import com.galronix.gs.online.app.ui.drawer.GsLogUploadActivity
import com.galronix.gs.online.app.ui.drawer.MapSelectDialog
import com.galronix.gs.online.app.ui.feedback.FeedbackActivity
import com.galronix.gs.online.app.ui.person.PersonCenterActivity
import com.galronix.gs.online.app.ui.uav.UavManagerActivity
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.ui.uav.dialog.nightlight.NightLightDialog
import com.amap.api.location.AMapLocation
import com.blankj.utilcode.util.Utils
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.view.Graphic
import com.galronix.gs.online.app.App
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.login.LoginActivity
import com.galronix.gs.online.app.ui.task.mytask.TaskActivity
import location.service.LocationManager2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import stubs.device.DroneStandIn
import stubs.server.MsAccountEndpoints
import stubs.server.SignIn
import stubs.server.UnicomFaultSdkEndpoints
import stubs.server.UnicomFaultSdkEndpoints.FaultDetail
import stubs.server.UnicomWorkOrderEndpoints
import uav.control.DroneRig
import uav.control.DroneRig.Companion.waitFor
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs

/** The main screen as the login screen opens it, against the backend, broker and drone stand-ins. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val app = ApplicationProvider.getApplicationContext<App>()
    private lateinit var rig: DroneRig
    /**
     * This holds the live controller so that start and tearDown can shut it down; it is null until
     * the first start.
     */
    private var screen: ActivityController<MainActivity>? = null

    @Before
    fun setUp() {
        // utilcode's own provider starts it with the app on a device (its activity list, through which
        // ActivityUtils starts screens); the test's manifest has no provider of the library's
        Utils.init(app)
        shadowOf(app as Application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // Each test gets a new DroneRig, so seeds, published versions and drone fields set in one
        // test do not leak into the next.
        rig = DroneRig()
    }

    @After
    fun tearDown() {
        // If no screen was started, the chain does nothing and only the rig is closed.
        screen?.pause()?.stop()?.destroy()
        rig.close()
    }

    /** Opens the main screen as LoginActivity does after a login (the last one is closed first). */
    private fun start(): MainActivity {
        // Only one main screen is alive at a time; two tests call start twice to reopen it.
        screen?.pause()?.stop()?.destroy()
        val intent = Intent(app, MainActivity::class.java).putExtra("value", MainActivity.FROM_LOGIN)
        return Robolectric.buildActivity(MainActivity::class.java, intent).also { screen = it }.setup().get()
    }

    /** Signs in a seeded account with the pilot role. */
    private fun signInPilot() {
        // pilot03 carries the Pilot role and a real name, and the drawer test checks both on
        // screen.
        rig.fixture.server.signIn.seed(SignIn.Account("pilot03", 1003, realName = "Zhao Pilot", roleTypes = "Pilot"))
        rig.fixture.signIn("pilot03")
    }

    /**
     * Only the rows laid out as children are read, not every adapter item.
     */
    private fun names(list: RecyclerView) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_field_name).text.toString() }

    /**
     * Only a resumed dialog counts, so a dismissed dialog or one not yet resumed keeps the wait
     * going; the result is null if none is shown.
     */
    private inline fun <reified T : DialogFragment> shown(main: MainActivity): T? =
        main.supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull { it.isResumed }

    private fun message(dialog: DialogFragment) = dialog.requireView().findViewById<TextView>(R.id.tvMessage).text.toString()

    /**
     * Each call takes one intent off the started-activity queue, so successive calls return
     * successive screens in the order they were opened.
     */
    private fun nextScreen(): String = waitFor("the next screen") {
        shadowOf(app as Application).nextStartedActivity?.component?.className
    }

    private fun graphics(main: MainActivity): List<Graphic> = main.mMapView.graphicsOverlays.flatMap { it.graphics.toList() }

    /**
     * Checks the Point graphics of all overlays, using y as latitude and x as longitude, within
     * 1e-7 degrees.
     */
    private fun markedAt(main: MainActivity, latitude: Double, longitude: Double) = graphics(main).any {
        (it.geometry as? Point)?.let { p -> abs(p.y - latitude) < 1e-7 && abs(p.x - longitude) < 1e-7 } == true
    }

    @Test
    fun theDrawerShowsThePilotAndItsItemsAndEachOpensItsScreen() {
        signInPilot()
        val main = start()
        waitFor("the pilot's name") { main.findViewById<TextView>(R.id.tvRealName).text == "Zhao Pilot" }
        val simple = main.findViewById<RecyclerView>(R.id.rvSimple)
        assertEquals(listOf(R.string.mine_task, R.string.upload_logs, R.string.user_feedback).map(app::getString), names(simple))
        assertEquals(listOf(R.string.night_mode, R.string.obstacle_avoidance_function, R.string.back_system_status).map(app::getString),
            names(main.findViewById(R.id.rvCheck)))
        // The safe call lets the assert pass when no CommonDialog is shown at all.
        assertNull(shown<CommonDialog>(main)?.message)  // a pilot is not told about the role
        // Each action runs and its screen is read before the next one, so every click is paired
        // with the screen it opened.
        val opened = listOf({ simple.getChildAt(0).performClick() }, { simple.getChildAt(1).performClick() },
            { simple.getChildAt(2).performClick() }, { main.findViewById<View>(R.id.clHead).performClick() })
            .map { it(); nextScreen() }
        assertEquals(listOf(TaskActivity::class, GsLogUploadActivity::class, FeedbackActivity::class, PersonCenterActivity::class)
            .map { it.java.name }, opened)
    }

    @Test
    fun theStatusBarAndTheMapButtonsOpenTheirScreens() {
        signInPilot()
        val main = start()
        val opened = listOf({ main.findViewById<View>(R.id.btnManager).performClick() },
            { main.findViewById<View>(R.id.llBSSignal).performClick() }, { main.findViewById<View>(R.id.layout_offline).performClick() },
            { main.findViewById<View>(R.id.ivAvatar).performLongClick() })
            .map { it(); nextScreen() }
        assertEquals(listOf(UavManagerActivity::class, BaseStationInfoActivity::class, OfflineActivity::class, TestActivity::class)
            .map { it.java.name }, opened)
    }

    @Test
    fun thePickedMapSourceIsStoredAndNamedAndAPickedOfflineMapIsTheBasemap() {
        signInPilot()
        val main = start()
        // The location fix is fed straight to the listener, placing the phone at 35, 139 before
        // the map sources are listed.
        LocationManager2.LocationListener.onLocationChanged(AMapLocation("gps").apply { latitude = 35.0; longitude = 139.0 })
        main.findViewById<View>(R.id.layout_map).performClick()
        val dialog = waitFor("the map sources") { shown<MapSelectDialog>(main) }
        dialog.requireView().findViewById<RadioButton>(R.id.rbtng).performClick()  // outside China Google is offered
        dialog.requireView().findViewById<Button>(R.id.btnConfirm).performClick()
        waitFor("the new source's name") { main.findViewById<TextView>(R.id.tvMap).text == "Google" }
        // The picked source is kept in the default preferences under MAP_SELECTION.
        assertEquals(3, SPUtils.getInstance().getInt("MAP_SELECTION"))
        // The try/finally resets the title to empty, so later tests do not start on the offline
        // basemap.
        try {
            MapTitleHolder.updateTitle("east")  // as OfflineFieldsDialog does before it restarts the main screen
            // The screen is started again so it reads the new title; the basemap's baseLayer field
            // is read by reflection.
            val layer = ReflectionHelpers.getField<Any>(start().mMapView.map.basemap, "baseLayer")
            assertEquals(File(StoragePaths.getTileDir(), "east.tpk").path, (layer as ArcGISTiledLayer).uri)
        } finally {
            MapTitleHolder.updateTitle("")
        }
    }

    @Test
    fun aUserWithoutThePilotRoleIsToldAndConfirmingClosesTheScreen() {
        val main = start()  // the rig's pilot01 has no role types
        val dialog = waitFor("the role dialog") { shown<CommonDialog>(main) }
        assertEquals(app.getString(R.string.roles_invalid), message(dialog))
        dialog.requireView().findViewById<Button>(R.id.btnConfirm).performClick()
        assertTrue(main.isFinishing)
    }

    @Test
    fun logoutFromTheDrawerEndsTheSessionAndReturnsToLogin() {
        signInPilot()
        // The token is read before logout, so the refusal afterwards can be checked against the
        // same session.
        val token = rig.fixture.server.signIn.sessionOf("pilot03")!!.accessToken
        val main = start()
        main.findViewById<Button>(R.id.btnLogout).performClick()
        val dialog = waitFor("the logout question") { shown<CommonDialog>(main) }
        assertEquals(app.getString(R.string.hint_confirm_logout), message(dialog))
        dialog.requireView().findViewById<Button>(R.id.btnConfirm).performClick()
        assertEquals(LoginActivity::class.java.name, nextScreen())
        assertTrue(rig.fixture.server.signIn.authenticate("Bearer $token") is SignIn.Auth.Refused)
        assertTrue(main.isFinishing)
    }

    @Test
    fun aForcedUpdateFromTheBackendIsOfferedAndCannotBeDismissed() {
        signInPilot()
        // A version with mustUpdate "1" is published before the screen starts, so the check at
        // start finds it.
        rig.fixture.server.msAccount.publishVersion(MsAccountEndpoints.AppVersion("99999999", "9.9.9", mustUpdate = "1", size = "60"))
        start()
        val dialog = waitFor("the update dialog") { ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing } }
        assertEquals(app.getString(R.string.soft_update_title), shadowOf(dialog).title)
        // The dialog cannot be cancelled, so back or a tap outside does not close it.
        assertFalse(shadowOf(dialog).isCancelable)
    }

    @Test
    fun thePlannersLicenceLeavesNoDaysSoTodayIsReportedAndThenReminded() {
        signInPilot()
        val sdk = UnicomFaultSdkEndpoints(rig.fixture.server)
        start()
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
        // singleOrNull keeps the wait going until exactly one expiry has been reported; the date
        // is compared as yyyy-MM-dd text.
        assertEquals(today, waitFor("the reported expiry") { sdk.sdkExpiries.values.singleOrNull() }.expireDate.toString())
        val main = start()  // the backend now counts 1 day, as the planner's 0 + 1
        val reminder = waitFor("the reminder") { shown<ConfirmDialog>(main) }
        assertEquals(app.getString(R.string.sdk_remain_days, today), message(reminder))
    }

    @Test
    fun theLocatedPhoneIsMarkedAndNoFlyZonesAroundItAreDrawn() {
        signInPilot()
        rig.fixture.workOrders.addNoFlyZone(UnicomWorkOrderEndpoints.NoFlyZone(35.002, 139.002,
            country = "1", province = "35.002,139.002", city = "100", street = "50"))
        val main = start()
        LocationManager2.LocationListener.onLocationChanged(AMapLocation("gps").apply { latitude = 35.0; longitude = 139.0 })
        waitFor("the ground station's marker") { markedAt(main, 35.0, 139.0) }
        // Point takes longitude as x and latitude as y in WGS84; the zone counts as drawn once
        // some polygon intersects it.
        val zone = Point(139.002, 35.002, SpatialReferences.getWgs84())
        waitFor("the no-fly zone") { graphics(main).any { (it.geometry as? Polygon)?.let { p -> GeometryEngine.intersects(p, zone) } == true } }
    }

    @Test
    fun aPairedDroneIsOnTheMapAndTheStatusBarAndTurnsItsNightLightOn() {
        signInPilot()
        rig.drone.nightFlightSystem = 1
        rig.addDrone()  // paired and connected, as the drone manager leaves it
        val main = start()
        waitFor("the drone's marker") { markedAt(main, rig.drone.latitude, rig.drone.longitude) }
        waitFor("the drone's battery") { main.findViewById<ImageView>(R.id.ivBattery).drawable.level == 80 }
        val nightLight = main.findViewById<ImageView>(R.id.btnNightLight)
        waitFor("the night-light button") { nightLight.isVisible }
        nightLight.performClick()
        val dialog = waitFor("the night-light dialog") { shown<NightLightDialog>(main) }
        dialog.requireView().findViewById<RadioButton>(R.id.btnOpen).performClick()
        waitFor("the light on") { rig.drone.operationStatus and 128 != 0 }
        // The dialog shows "open" only after the drone's report comes back, after the command
        // itself.
        waitFor("the drone's answer") { dialog.requireView().findViewById<TextView>(R.id.night_light_status).text == app.getString(R.string.open) }
    }

    @Test
    fun aMutedFaultLeavesTheOtherFaultsOfTheReportAnnounced() {
        signInPilot()
        UnicomFaultSdkEndpoints(rig.fixture.server).publishFaultDict(1, "1.0", "drone faults", listOf(
            FaultDetail("3-001", "GPS: 没有差分", "GPS: no differential"),  // one of the muted faults
            FaultDetail("3-002", errorMessageEn = "Spray pump blocked"),
            FaultDetail("3-003", errorMessageEn = "Tank empty"),
        ))
        rig.addDrone()
        start()
        // The dictionary must first be fetched and cached before the cache is cleared.
        waitFor("the fault dictionary") { FaultListViewModel.faultDictCache.isNotEmpty() }
        FaultListViewModel.faultDictCache.clear()  // as after a restart: the stored dictionary serves
        rig.drone.faultCodes = listOf((3 shl 3) to 3L)  // 3-001 and 3-002
        waitFor("the new fault") { ShadowToast.showedToast("Spray pump blocked") }
        rig.drone.faultCodes = listOf((3 shl 3) to 4L)  // both cleared, 3-003 new
        waitFor("the cleared fault and the new one") {
            // A cleared fault is announced as its text, a comma, and the release text.
            ShadowToast.showedToast("Spray pump blocked,${app.getString(R.string.state_release)}") && ShadowToast.showedToast("Tank empty")
        }
    }

    @Test
    fun withNetworkRtkChosenADroneIsToldToConnectOnceEachTimeItComesOnline() {
        signInPilot()
        // commit writes synchronously, so the network-RTK choice is stored before the drone is
        // added.
        app.getSharedPreferences("DGPS", Context.MODE_PRIVATE).edit().putInt("DGPS_MODE", 3).commit()
        val uav = rig.addDrone()
        val main = start()
        waitFor("the drone's marker") { markedAt(main, rig.drone.latitude, rig.drone.longitude) }
        var drone = rig.drone
        // Two rounds show the command is sent each time the drone comes online, not only the first
        // time.
        repeat(2) {
            drone.close()  // it leaves, and comes online again
            waitFor("the drone offline") { !uav.isOnline() }
            drone = DroneStandIn(rig.broker.port, drone.typeId, drone.deviceCode, drone.uuid).apply { tickMs = 250; start() }
            waitFor("network RTK's connect") { drone.rtkCommands.isNotEmpty() }
            val later = System.currentTimeMillis() + 2_000
            waitFor("eight more reports") { System.currentTimeMillis() > later }
            // Waiting before the assert leaves room for repeats, so exactly one command shows it
            // was not re-sent on later reports.
            assertEquals(listOf(3), drone.rtkCommands)
        }
        drone.close()
    }

    @Test
    fun theDrawersSwitchesCommandTheDroneAndFollowItsReports() {
        signInPilot()
        rig.drone.operationStatus = 4  // its backup system runs
        rig.drone.operationMode = 0  // avoidance off
        rig.addDrone()
        val main = start()
        // Rows 0, 1 and 2 of rvCheck are, in order, night mode, obstacle avoidance and the backup
        // system, as the drawer test lists them.
        fun switch(row: Int) = main.findViewById<RecyclerView>(R.id.rvCheck).getChildAt(row).findViewById<View>(R.id.swb) as Checkable
        fun tap(row: Int) = main.findViewById<RecyclerView>(R.id.rvCheck).getChildAt(row).performClick()
        // The backup system's switch follows the drone's report before anything is tapped.
        waitFor("the backup system on") { switch(2).isChecked }
        tap(0)
        waitFor("night mode on") { switch(0).isChecked }
        assertEquals(app.getString(R.string.tts_nm_enable), ShadowToast.getTextOfLatestToast())
        tap(1)
        waitFor("avoidance on, as the drone reports it") { switch(1).isChecked }
        tap(2)
        waitFor("the backup system shut down") { !switch(2).isChecked }
        // Comparing the whole list checks both the order of the commands and that no extra command
        // was sent.
        assertEquals(listOf(3, 1, 10), rig.drone.systemCommands)
    }

    @Test
    fun theQuickActionsCommandTheDrone() {
        signInPilot()
        rig.drone.operationStatus = 16777216  // it offers manual guidance
        rig.addDrone()
        val main = start()
        val guidance = main.findViewById<View>(R.id.btnGuidance)
        waitFor("the guidance button") { guidance.isVisible }
        guidance.performClick()
        // The warning must be confirmed before the guidance pad appears.
        waitFor("the warning") { shown<CommonDialog>(main) }.requireView().findViewById<Button>(R.id.btnConfirm).performClick()
        val steer = waitFor("the guidance pad") { shown<GuidanceDialog>(main) }
        val north = rig.drone.latitude
        steer.requireView().findViewById<View>(R.id.front).performClick()
        // The front button moves the drone north, so its latitude must grow past the value read
        // before the tap.
        waitFor("the drone a metre on") { rig.drone.latitude > north }
        steer.dismiss()
        main.findViewById<View>(R.id.btnClean).performClick()
        waitFor("the clean dialog") { shown<CleanDialog>(main) }.requireView().findViewById<View>(R.id.btnClean).performClick()
        // The clear-out counts as started only once both the toast is shown and command 85 has
        // reached the drone.
        waitFor("the clear-out started") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.tts_clearout_start) && 85 in rig.drone.systemCommands }
        main.findViewById<View>(R.id.btnSync).performClick()
        waitFor("the spray mode synced") { 241 in rig.drone.systemCommands }
        // The full list must be exactly these three commands in this order, with none repeated.
        assertEquals(listOf(5, 85, 241), rig.drone.systemCommands)
    }
}
