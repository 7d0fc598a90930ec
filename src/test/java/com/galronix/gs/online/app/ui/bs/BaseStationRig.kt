package com.galronix.gs.online.app.ui.bs

import android.app.Activity
import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.ui.bs.dialog.SelectModeDialog
import com.galronix.gs.online.app.ui.comm.SearchCommDeviceDialog
import stubs.device.BleDeviceStandIn
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.ble.device.DeviceService
import app.common.util.DeviceId
import app.common.util.RsaEncryptor
import app.net.api.RetrofitFactory
import app.net.api.ServerConfig
import com.galronix.gs.online.app.PilotRig
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.main.MainActivity
import com.galronix.gs.online.lib.uav.service.bean.UavInfo
import com.galronix.gs.online.sdk.user.service.UserInfo
import g.m.c.a.d.d.user.RemoteUserService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.device.DroneStandIn
import stubs.server.BackendServer
import stubs.server.BaseStationEndpoints
import stubs.server.GateEndpoints
import stubs.server.MqttBroker
import stubs.server.SignIn
import uav.control.UavController
import uav.control.UavManager
import uav.mqtt.MqttConfig

/**
 * The backend stand-in with its base-station part, where the app's settings point before App
 * starts ([start] in @BeforeClass). [open] starts a broker and a drone (type 6, number 1001), signs
 * the pilot in as the login screen does, adds the drone as pairing does, starts the main screen and
 * opens the base-station screen from its base-station signal; [close] ends them.
 */
object BaseStationRig {
    lateinit var server: BackendServer
    lateinit var endpoints: BaseStationEndpoints
    lateinit var broker: MqttBroker
    lateinit var drone: DroneStandIn
    private var uav: UavController? = null
    private val screens = mutableListOf<ActivityController<*>>()

    fun start() {
        server = BackendServer(0).start()
        server.signIn.seed(SignIn.Account("pilot01", 1001, roleTypes = "Pilot"))
        server.signIn.seed(SignIn.Account("pilot02", 1002))
        endpoints = BaseStationEndpoints(server)
        GateEndpoints(server)
        System.setProperty("urlBase", server.baseUrl)
    }

    fun stop() {
        System.clearProperty("urlBase")
        server.close()
    }

    /** [beforeMain] runs once the drone is added, before the main screen starts. */
    fun open(beforeMain: () -> Unit = {}): BaseStationInfoActivity {
        broker = MqttBroker()
        drone = DroneStandIn(broker.port, 6, 1001, "6c1d2a40-0000-4000-8000-000000001001").apply { tickMs = 250; start() }
        val app = ApplicationProvider.getApplicationContext<Application>()
        runBlocking {
            val users = RemoteUserService(RetrofitFactory.create(app, ServerConfig.urlBizMs))
            server.signIn.sessionOf("pilot01")?.let { users.logoutAsync("Bearer ${it.accessToken}").await() }
            val token = users.login("pilot01", RsaEncryptor.encrypt("secret"), DeviceId.getDeviceId(), "").await().result!!
            users.saveUserInfo(UserInfo(token.userId, token, userName = "pilot01"))
        }
        // the broker that getMQTTHost hands out (the app asked before the pilot signed in)
        MqttConfig.port = broker.port
        MqttConfig.server = "127.0.0.1"
        MqttConfig.gatewayId = "GS1001"
        val info = UavInfo(alias = "1001", typeId = 6, deviceCode = 1001, topicDeviceCode = "1001", online = 1, uuid = drone.uuid)
        uav = UavManager.addUav(UavController.pack(6, 1001), info).also { runBlocking { it.awaitConnectResult() } }
        beforeMain()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { screens += it }.get()
        main.findViewById<View>(R.id.llBSSignal).performClick()
        return start(BaseStationInfoActivity::class.java)
    }

    /** Starts the [screen] that the app was last asked to start, with its intent. */
    fun <T : Activity> start(screen: Class<T>): T {
        val intent = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        assertEquals(screen.name, intent.component?.className)
        return Robolectric.buildActivity(screen, intent).setup().also { screens += it }.get()
    }

    /** Makes the last started screen again, as a configuration change does. */
    fun recreate(): Activity = screens.last().recreate().get() as Activity

    fun close() {
        // a Bluetooth station's link closes before the test's main looper, which hears of it, is reset
        DeviceService.disconnect()
        until("the station's link closed") { DeviceService.currentChannel == null }
        screens.reversed().forEach { it.pause().stop().destroy() }
        screens.clear()
        runBlocking { uav?.let { UavManager.releaseUav(it) } }
        drone.close()
        broker.close()
    }

    inline fun <reified T : DialogFragment> FragmentActivity.dialog(): T =
        until(T::class.java.simpleName) { supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()?.takeIf { it.view != null } }

    /** Opens the mode choice from the current-mode row, picks [mode] and confirms it. */
    fun BaseStationInfoActivity.choose(mode: Int) {
        row(findViewById(R.id.rvBaseStationMode), getString(R.string.current_mode))!!.performClick()
        val view = dialog<SelectModeDialog>().requireView()
        until("the modes") { row(view.findViewById(R.id.rvContent), getString(mode)) }.performClick()
        view.findViewById<Button>(R.id.btn_confirm).performClick()
    }

    val BaseStationInfoActivity.status: RecyclerView get() = findViewById(R.id.rvBaseStationInfo)

    /** Picks the Bluetooth station mode, then [station] from the search, and waits for its status. */
    fun BaseStationInfoActivity.pair(station: BleDeviceStandIn): BaseStationInfoActivity {
        choose(R.string.ble_bs)
        val found = dialog<SearchCommDeviceDialog>().requireView().findViewById<RecyclerView>(R.id.rvContent)
        until("the station found") { row(found, station.mac) }.performClick()
        until("its status") { value(status, getString(R.string.base_station_id)) == station.deviceId.toString() }
        return this
    }

    fun <T : Any> until(what: String, timeoutMs: Long = 20_000, condition: () -> T?): T =
        PilotRig.waitUntil(what, timeoutMs, condition)

    /** The row of [list] that shows [text]. */
    fun row(list: RecyclerView, text: String): View? =
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { texts(it).contains(text) }

    /** The value shown beside the row named [name] (the rows' tvValue). */
    fun value(list: RecyclerView, name: String): String? =
        row(list, name)?.findViewById<TextView>(R.id.tvValue)?.text?.toString()

    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
