/*
 * Plugin that wires the UAV flight services into the plugin context and then starts MQTT
 * configuration. config builds two Retrofit-backed API services against different server URLs with
 * auth headers. It then creates the MQTT, sortie and mission-record services and registers each
 * under a class or interface key. executeAsync later looks up the MQTT configurer by that key, so
 * config must have run first. The scope handed to AbstractPlugin combines Dispatchers.IO with a
 * SupervisorJob, so one failed child does not cancel its siblings.
 */
package com.galronix.gs.online.lib.uav.api

import android.content.Context

import app.util.checkAndRegisterService
import app.net.api.RetrofitFactory
import app.net.api.ServerConfig
import app.net.api.interceptor.AuthInterceptor
import app.request.headers.RequestHeaderProvider
import app.uav.mission.GateService
import app.uav.mission.MqttConfigurer
import app.uav.mission.MqttService2
import app.uav.mission.UavDataSource
import app.uav.mission.UavMissionRecordService
import app.uav.mission.UavService
import app.uav.mission.UavSortieService
import app.struct.StructPacker

import com.galronix.gs.online.lib.uav.mission.IUavMissionRecordService
import com.galronix.gs.online.lib.protocol.PacketProtocols
import com.lingyun.lib.component.plugin.AbstractPlugin
import com.lingyun.lib.component.plugin.PluginContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

import java.nio.ByteOrder

/**
 * Description: 无人机飞行业务服务
 */
class UavPlugin : AbstractPlugin(CoroutineScope(Dispatchers.IO + SupervisorJob()), UavPlugin::class.java.simpleName) {
    override suspend fun config(context: PluginContext) {
        // The Android Context is read by its simple class name key, and the cast throws if nothing
        // was stored under it.
        val applicationContext = context.getValue<Context>(Context::class.java.simpleName) as Context

        // The byte order is set globally before the protocols are initialised, so packets packed
        // afterwards use little-endian layout.
        StructPacker.byteOrder = ByteOrder.LITTLE_ENDIAN
        PacketProtocols.initProtocols()

        // apis
        val apiFactory = RetrofitFactory

        // Report uploads go to the business URL while the gate service uses the base URL. Each
        // service gets its own AuthInterceptor and header provider.
        val reportService = UavService(
            apiFactory.create(
                applicationContext,
                ServerConfig.urlBizUnicom,
                AuthInterceptor(RequestHeaderProvider())
            )
        )

        val gateService = GateService(
            apiFactory.create(
                applicationContext,
                ServerConfig.urlBase,
                AuthInterceptor(RequestHeaderProvider())
            )
        )

        // 服务注册
        val mqttService = MqttService2()
        val uavSortieService = UavSortieService()
        val uavMissionRecordService = UavMissionRecordService()

        // Each service is registered under the type it is later looked up by. For example, the
        // MqttService2 instance is registered as MqttConfigurer, which executeAsync depends on.
        checkAndRegisterService(applicationContext, context, UavService::class.java, reportService)
        checkAndRegisterService(applicationContext, context, GateService::class.java, gateService)
        checkAndRegisterService(
            applicationContext,
            context,
            MqttConfigurer::class.java,
            mqttService
        )

        checkAndRegisterService(
            applicationContext,
            context,
            UavDataSource::class.java,
            uavSortieService
        )

        checkAndRegisterService(
            applicationContext,
            context,
            IUavMissionRecordService::class.java,
            uavMissionRecordService
        )
    }

    override fun executeAsync(context: PluginContext): Deferred<Any> {
        val configService = getConfigService(MqttConfigurer::class.java)
        // getConfigService runs at once, before the coroutine starts, and the Deferred completes
        // with whatever configMqtt returns.
        return async {
            configService.configMqtt()
        }
    }
}
