package com.galronix.gs.online.app.ui

import android.app.Application
import android.view.View
import android.widget.CheckBox
import app.ui.dialog.TakeOffDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.common.util.DeviceId
import app.common.util.RsaEncryptor
import app.net.api.RetrofitFactory
import app.net.api.ServerConfig
import com.galronix.gs.online.app.PilotRig
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.config.ConfigFragment
import com.galronix.gs.online.app.ui.field.FieldFragment
import com.galronix.gs.online.app.ui.main.MainActivity
import com.galronix.gs.online.app.ui.panel.PanelFragment
import com.galronix.gs.online.app.ui.requirement.RequirementFragment
import com.galronix.gs.online.lib.repository.bean.CropType
import com.galronix.gs.online.lib.repository.bean.TerrainType
import com.galronix.gs.online.lib.repository.model.Field
import com.galronix.gs.online.lib.uav.service.bean.UavInfo
import com.galronix.gs.online.sdk.user.service.UserInfo
import com.google.gson.JsonObject
import g.m.c.a.d.d.user.RemoteUserService
import g.m.c.a.d.d.user.UserStore
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import stubs.device.DroneStandIn
import stubs.server.BackendServer
import stubs.server.GateEndpoints
import stubs.server.MqttBroker
import stubs.server.SignIn
import stubs.server.UnicomFaultSdkEndpoints
import stubs.server.UnicomMissionEndpoints
import stubs.server.UnicomTaskEndpoints
import stubs.server.UnicomWorkOrderEndpoints
import stubs.server.UnicomWorkOrderEndpoints.Companion.int
import stubs.server.UnicomWorkOrderEndpoints.Companion.str
import uav.control.UavController
import uav.control.UavManager
import uav.mqtt.MqttConfig

/**
 * The work flow's stand-ins for a test class: the backend (work orders, fields, tasks, missions,
 * fault dictionary, the gate's broker address), the broker and a drone (type 6, number 1001) that
 * fetches its missions from the backend. The run's setting urlBase points App at the backend before
 * it starts; [signIn] stores pilot01's session before App's plugins start (they start on the main
 * looper, which the test has not run yet), as a pilot who logged in earlier.
 */
class WorkFlowRig : AutoCloseable {
    val server = BackendServer(0).start()
    val workOrders = UnicomWorkOrderEndpoints(server)
    /**
     * The task endpoints are built on workOrders, so they must be created after it.
     */
    val tasks = UnicomTaskEndpoints(server, workOrders)
    val missions = UnicomMissionEndpoints(server)
    val faults = UnicomFaultSdkEndpoints(server)
    val broker = MqttBroker()
    /**
     * The lambda answers the drone's mission requests: it looks up the mission by the key it is
     * given and returns its JSON text, or null when the backend holds no such mission.
     */
    val drone = DroneStandIn(broker.port, 6, 1001, "6c1d2a40-0000-4000-8000-000000001001") {
        missions.missions[it]?.json?.toString()
    }.apply { tickMs = 250; asksTakeOff = true; start() }

    init {
        // The drone sits 0.0001° of latitude, about 11 m, south of the first corner of riceField's
        // border (30.25, 120.16), so the field lies beside it.
        drone.latitude = 30.2499
        drone.longitude = 120.16
        // Task details come from the task's fieldId and requirementId. An unknown task gives null,
        // and a missing field or work order leaves only its names null.
        missions.taskDetails = { code ->
            tasks.task(code)?.let { task ->
                val field = workOrders.field(task.int("fieldId"))
                mapOf("fieldId" to task.int("fieldId"), "requirementId" to task.int("requirementId"),
                    "requirementName" to workOrders.requirement(task.int("requirementId"))?.str("requirementName"),
                    "fieldCode" to field?.str("fieldCode"), "fieldName" to field?.str("fieldName"))
            }
        }
        GateEndpoints(server).endPoint = "127.0.0.1"
        server.signIn.seed(SignIn.Account("pilot01", 1001, realName = "Li Pilot", roleTypes = "Pilot"))
        // This is set here, before the test's App starts and reads it; close clears it.
        System.setProperty("urlBase", server.baseUrl)
        MqttConfig.port = broker.port
    }

    private var token: com.galronix.gs.online.sdk.user.service.TokenInfo? = null

    /** Logs pilot01 in (once: the backend refuses a second login of a live session) and stores the session, as the login screen did in an earlier run. */
    fun signIn() = runBlocking {
        // urlBizMs is read only after the server is selected, so the client is built for that
        // selection.
        ServerConfig.selectServer("eav")
        val app = ApplicationProvider.getApplicationContext<Application>()
        val users = RemoteUserService(RetrofitFactory.create(app, ServerConfig.urlBizMs))
        // The first call logs in and caches the token in the field, and later calls reuse it.
        // result!! throws if the login answers with no result.
        val token = token ?: users.login("pilot01", RsaEncryptor.encrypt("secret"), DeviceId.getDeviceId(), "").await().result!!.also { token = it }
        UserStore.saveUserInfo(UserInfo(token.userId, token, userName = "pilot01"))
    }

    private var main: ActivityController<MainActivity>? = null

    /** Starts the main screen as the launcher does for a stored pilot (a screen shown before is closed first). */
    fun startMain(): MainActivity {
        // Closing the earlier controller first keeps only one MainActivity alive, so shown looks
        // at a single screen tree.
        main?.pause()?.stop()?.destroy()
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Returns only once MqttConfig.server holds an address, so the drone added next has a
        // broker to reach; until gives up after its 20 000 ms default.
        until("the broker's address") { MqttConfig.server.isNotEmpty() }
        return main!!.get()
    }

    /** Adds the drone as the pairing screen does with what pairing answered, and connects it. */
    fun addDrone(): UavController {
        val info = UavInfo(alias = "1001", typeId = drone.typeId, deviceCode = drone.deviceCode,
            topicDeviceCode = "${drone.deviceCode}", online = 1, uuid = drone.uuid, token = "token-1001")
        return UavManager.addUav(UavController.pack(drone.typeId, drone.deviceCode), info).also {
            // Blocks until the controller reports its connect result, so a test can act on the
            // drone as soon as addDrone returns.
            runBlocking { it.awaitConnectResult() }
        }
    }

    /** The work order "Rice" with one square field [name] beside the drone, as the work-flow tests take it. */
    fun riceField(name: String = "East"): JsonObject = field(name, requirement("Rice").int("requirementId"), border = "30.25,120.16;30.25,120.1606;30.2504,120.1606;30.2504,120.16")

    /** A work order as the backend keeps it. */
    fun requirement(name: String, status: Int = 2): JsonObject = workOrders.addRequirement(JsonObject().apply {
        // The status is stored as text (the default 2 becomes "2"), and the code is RQ- followed
        // by the name.
        addProperty("requirementName", name); addProperty("requirementCode", "RQ-$name"); addProperty("status", "$status")
    })

    /** A field of normal crop and terrain, bound to [order] unless it is 0, as the backend keeps it. */
    fun field(name: String, order: Int, border: String, obstacle: String = "", geofence: String = ""): JsonObject {
        // The first border point, before the first ';', gives the field's position; for riceField
        // that is 30.25, 120.16. A border with no comma makes first[1] throw.
        val first = border.substringBefore(';').split(',')
        return workOrders.upsertField(server.gson.toJsonTree(Field().apply {
            fieldCode = "F-$name"; fieldName = name; borderData = border; barrierPath = obstacle; geofencePath = geofence
            latitude = first[0].toDouble(); longitude = first[1].toDouble(); estimateArea = 3.5f
            // isBind follows order, so an order of 0 gives an unbound field whose requirementId is
            // 0.
            requirementId = order; isBind = order != 0; chType = "0"
            cropType = CropType(); terrainType = TerrainType()
        }).asJsonObject)
    }

    /** From the work orders to the first field's panel, as the pilot taps through; waits for its task and route. */
    fun openPanel(main: MainActivity): PanelFragment {
        // Row 0 is the first work order, then the first field; each click waits until its screen
        // is resumed and the row is bound.
        clickRow(until("the work orders") { main.shown<RequirementFragment>() }, R.id.rvContent, 0)
        clickRow(until("the fields") { main.shown<FieldFragment>() }, R.id.rvContent, 0)
        val panel = until("the panel") { main.shown<PanelFragment>() }
        // The panel counts as ready only once its task has at least one leg; a null task or route
        // keeps the wait going.
        until("the task and its route") { panel.task?.legs?.isNotEmpty() }
        return panel
    }

    /** Sends the mission from the take-off screen as the pilot does, and waits until the dialog closes. */
    fun sendMission(main: MainActivity): ConfigFragment {
        val config = until("the take-off screen") { main.shown<ConfigFragment>() }
        // A click on a disabled button would do nothing, so the click waits until sending is
        // enabled.
        until("sending enabled") { config.requireView().findViewById<View>(R.id.btnSendMission).isEnabled }
        config.requireView().findViewById<View>(R.id.btnSendMission).performClick()
        // First wait for the dialog to show, then for it to leave. A null dialog is not equal to
        // false, so the second wait also needs the dialog to still be referenced.
        until("the mission's dialog") { config.mDownloadMissionDialog?.isResumed }
        until("the mission's result") { config.mDownloadMissionDialog?.isAdded == false }
        return config
    }

    /** Confirms the take-off that the drone asks for, in the dialog that the app raises, as the pilot does. */
    fun takeOff(main: MainActivity) {
        // Only a TakeOffDialog whose dialog is showing counts, so one that is added but hidden is
        // passed over.
        val dialog = until("the take-off confirm") { main.supportFragmentManager.fragments.filterIsInstance<TakeOffDialog>().firstOrNull { it.dialog?.isShowing == true } }
        listOf(R.id.cbNobody, R.id.cbBeenSurvey, R.id.cbAdvoidanceOff, R.id.cbEnvSafe, R.id.cbHighSpeed, R.id.cbNightHighSpeed)
            .map { dialog.requireView().findViewById<CheckBox>(it) }.filter { it.visibility == View.VISIBLE }.forEach { it.isChecked = true }
        dialog.requireView().findViewById<View>(R.id.btnConfirmTakeOff).performClick()
    }

    /** Lets go of the drone controllers the test's App made (the next test starts another App). */
    fun releaseDrones() {
        // Dropping the controller keeps the next test's startMain from closing a screen of an
        // earlier App.
        main = null
        // Every controller UavManager holds is released, not only the one addDrone made.
        runBlocking { UavManager.getUavList().forEach { UavManager.releaseUav(it) } }
    }

    override fun close() {
        // Controllers are released before the drone and broker stop.
        releaseDrones()
        System.clearProperty("urlBase")
        drone.close()
        broker.close()
        server.close()
    }

    companion object {
        /** Waits, the main looper running in step with real time, until [condition] holds (the screens wait on delays and animations). */
        fun <T : Any> until(what: String, timeoutMs: Long = 20_000, condition: () -> T?): T = PilotRig.waitUntil(what, timeoutMs, condition)

        /** The resumed screen of type [T] that the main screen shows (its nav host's or a nested one's). */
        inline fun <reified T : Fragment> MainActivity.shown(): T? = T::class.java.cast(find(T::class.java, supportFragmentManager.fragments))

        /**
         * Depth first: at each level, a resumed fragment of the type is returned; otherwise its
         * child fragments are searched, so a screen nested under another is still found.
         */
        fun find(type: Class<*>, fragments: List<Fragment>): Fragment? =
            fragments.firstNotNullOfOrNull { it.takeIf { type.isInstance(it) && it.isResumed } ?: find(type, it.childFragmentManager.fragments) }

        /** Clicks the row at [position] of the list [id] of [fragment]'s view, once it is bound. */
        fun clickRow(fragment: Fragment, id: Int, position: Int, long: Boolean = false) {
            // findViewHolderForAdapterPosition is null until the row is laid out, so until keeps
            // polling; a position past the list's end waits out the timeout.
            val row = until("row $position") {
                fragment.requireView().findViewById<RecyclerView>(id).findViewHolderForAdapterPosition(position)?.itemView
            }
            if (long) row.performLongClick() else row.performClick()
        }

        fun View.text(id: Int): String = findViewById<android.widget.TextView>(id).text.toString()
    }
}
