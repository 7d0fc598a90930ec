package uav.control

import android.content.Context
import android.os.Looper
import app.repository.api.OnlineRepositoryFixture
import com.galronix.gs.online.lib.uav.api.UavPlugin
import com.galronix.gs.online.lib.uav.service.bean.UavInfo
import com.galronix.gs.online.sdk.user.api.UserPlugin
import com.lingyun.lib.component.plugin.PluginContext
import com.lingyun.lib.component.plugin.PluginManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import stubs.device.DroneStandIn
import stubs.server.GateEndpoints
import stubs.server.MqttBroker
import stubs.server.UnicomMissionEndpoints
import uav.mqtt.MqttConfig

/**
 * The backend stand-in with a signed-in pilot, the broker, and UserPlugin, RepositoryPlugin and
 * UavPlugin started online as App.initPlugins does (UavPlugin takes the broker from getMQTTHost);
 * a drone stand-in (type 6, number 1001) that fetches missions from the backend's store.
 */
class DroneRig : AutoCloseable {
    val fixture = OnlineRepositoryFixture()
    val broker = MqttBroker()
    val gate = GateEndpoints(fixture.server).apply { endPoint = "127.0.0.1" }
    val missions = UnicomMissionEndpoints(fixture.server)
    /**
     * The lambda answers the drone's mission lookups by id from the missions endpoint store,
     * giving null for an id that store does not hold. tickMs starts at 250, and tests change it to
     * space the drone's reports.
     */
    val drone = DroneStandIn(broker.port, 6, 1001, "6c1d2a40-0000-4000-8000-000000001001") {
        missions.missions[it]?.json?.toString()
    }.apply { tickMs = 250; start() }
    /**
     * Every controller addDrone created, so close can release each one.
     */
    private val uavs = mutableListOf<UavController>()

    init {
        // The broker's port is set before the plugins start, and server is cleared so the wait
        // below can tell when the plugin start has set it again.
        MqttConfig.port = broker.port
        MqttConfig.server = ""
        val user = UserPlugin()
        val uav = UavPlugin()
        listOf(user, fixture.plugin, uav).forEach { PluginManager.registerPlugin(it) }
        // Registration comes first. Then UavPlugin is declared to depend on both UserPlugin and
        // the repository plugin before anything is started.
        PluginManager.dependenciesOn(uav, user)
        PluginManager.dependenciesOn(uav, fixture.plugin)
        val started = PluginManager.startPlugin(PluginContext().apply {
            setValue(Context::class.java.simpleName, fixture.app)
            setValue("is_offline", false)
        })
        // Blocks, polling the main looper, until the start has completed and a non-empty server is
        // set, or fails after 15 s.
        waitFor("plugins started") { started.isCompleted && MqttConfig.server.isNotEmpty() }
    }

    /** Adds the drone as the pairing screen does with what pairing answered (gs/pair), and connects it. */
    fun addDrone(uuid: String = drone.uuid): UavController {
        val info = UavInfo(
            alias = "1001", typeId = drone.typeId, deviceCode = drone.deviceCode,
            topicDeviceCode = "${drone.deviceCode}", online = 1, uuid = uuid, token = "token-1001",
        )
        // The controller is keyed by pack(typeId, deviceCode) and recorded for close before it
        // connects. addDrone returns only after awaitConnectResult has returned.
        return UavManager.addUav(UavController.pack(drone.typeId, drone.deviceCode), info).also {
            uavs += it
            runBlocking { it.awaitConnectResult() }
        }
    }

    override fun close() {
        runBlocking { uavs.forEach { UavManager.releaseUav(it) } }
        drone.close()
        broker.close()
        fixture.close()
    }

    companion object {
        /** Runs the main looper (the state holders update on it) until [condition] holds. */
        fun <T : Any> waitFor(what: String, timeoutMs: Long = 15_000, condition: () -> T?): T {
            val deadline = System.currentTimeMillis() + timeoutMs
            while (System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                // A non-null result ends the wait unless it is the Boolean false, so a Boolean
                // condition ends on true and any other value is returned as found. The check runs
                // after idle, so it sees what the looper has just run.
                condition()?.takeIf { it != false }?.let { return it }
                Thread.sleep(20)
            }
            // fail throws, so a timeout always ends in an AssertionError naming what was awaited.
            fail("timed out waiting for $what")
            throw AssertionError()
        }
    }
}
