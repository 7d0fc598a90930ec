/*
 * Starts UavPlugin together with UserPlugin the way the app wires them, online, and checks what it
 * provides. It checks the service types behind its interfaces and the MQTT settings copied from
 * the backend's gate endpoint. The fixture signs a user in, and setUp gives the gate fixed values,
 * so every MqttConfig field can be compared with what was served. Starting is asynchronous, so the
 * test polls the main looper until the start job completes and MqttConfig.server is filled, giving
 * up after 20 s.
 */
package com.galronix.gs.online.lib.uav.api

import android.content.Context
import android.os.Looper
import app.net.api.ServerConfig
import app.repository.api.OnlineRepositoryFixture
import app.uav.mission.GateService
import app.uav.mission.MqttConfigurer
import app.uav.mission.MqttService2
import app.uav.mission.UavDataSource
import app.uav.mission.UavMissionRecordService
import app.uav.mission.UavService
import app.uav.mission.UavSortieService
import com.galronix.gs.online.lib.uav.mission.IUavMissionRecordService
import com.galronix.gs.online.sdk.user.api.UserPlugin
import com.lingyun.lib.component.plugin.PluginContext
import com.lingyun.lib.component.plugin.PluginManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import stubs.server.GateEndpoints
import uav.mqtt.MqttConfig

/** UavPlugin registered and started as App.initPlugins does, online, against the backend stand-in. */
// a layer test: the plain Application, so that App.onCreate's own start of this layer does not mix in
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class UavPluginTest {

    private lateinit var fixture: OnlineRepositoryFixture
    private lateinit var gate: GateEndpoints

    @Before
    fun setUp() {
        fixture = OnlineRepositoryFixture() // signs pilot01 (user id 1001) in
        gate = GateEndpoints(fixture.server).apply {
            endPoint = "127.0.0.1"
            instanceId = "post-cn-test"
            group = "GID_GS_TEST"
            accessKey = "ak-test"
            accessSecret = "sk-test"
        }
        // Emptied so that the wait below ends only when this run's configMqtt has filled it; a
        // value left by an earlier test would end the wait at once.
        MqttConfig.server = ""
    }

    @After
    fun tearDown() = fixture.close()

    @Test
    fun startedPluginHandsOutServicesAndConfiguresMqttFromGateServer() {
        val userPlugin = UserPlugin()
        val uavPlugin = UavPlugin()
        PluginManager.registerPlugin(userPlugin)
        PluginManager.registerPlugin(uavPlugin)
        // UavPlugin depends on UserPlugin; the two calls after this one check that the graph has
        // no cycle and order it before startPlugin runs.
        PluginManager.dependenciesOn(uavPlugin, userPlugin)
        PluginManager.checkCloseCircle()
        PluginManager.optimizationHierarchy()
        val started = PluginManager.startPlugin(PluginContext().apply {
            setValue(Context::class.java.simpleName, fixture.app)
            setValue("is_offline", false)
        })
        // executeAsync runs configMqtt in the plugin's own scope; wait until it has filled MqttConfig.
        val deadline = System.currentTimeMillis() + 20_000
        // Both conditions are needed because the start job can complete before configMqtt, running
        // in the plugin's own scope, has written the server; after 20 s the loop stops and the
        // assertions show what is missing.
        while ((!started.isCompleted || MqttConfig.server.isEmpty()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle() // UserPlugin configures on the Main dispatcher
            Thread.sleep(20)
        }

        val plugin = PluginManager.getPlugin(UavPlugin::class.java)!!
        runBlocking {
            assertTrue(plugin.getServiceAsync(MqttConfigurer::class.java).await() is MqttService2)
            assertTrue(plugin.getServiceAsync(UavDataSource::class.java).await() is UavSortieService)
            assertTrue(plugin.getServiceAsync(IUavMissionRecordService::class.java).await() is UavMissionRecordService)
            // These two services are only awaited, to show they resolve; their classes are not
            // checked.
            plugin.getServiceAsync(GateService::class.java).await()
            plugin.getServiceAsync(UavService::class.java).await()
        }
        // Apps that earlier test classes started keep MqttService2's retry loop (every 50 s) and may ask too
        assertEquals(setOf(ServerConfig.mqttHost), gate.areas.toSet())
        assertEquals("127.0.0.1", MqttConfig.server)
        assertEquals("post-cn-test", MqttConfig.instanceId)
        assertEquals("GID_GS_TEST", MqttConfig.groupId)
        assertEquals("ak-test", MqttConfig.accessKeyId)
        assertEquals("sk-test", MqttConfig.accessKeySecret)
        // The gateway id is GS followed by the signed-in user id 1001.
        assertEquals("GS1001", MqttConfig.gatewayId)
    }
}
