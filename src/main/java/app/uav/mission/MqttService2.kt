/*
 * Fills the shared MqttConfig from the server's MQTT host lookup and repeats until a lookup
 * succeeds. Each attempt gets GateService and UserConfigService from their plugins, syncs user
 * info, and then asks for the host with ServerConfig.mqttHost as the client id. An error or an
 * unsuccessful response waits 50 seconds before the next attempt.
 */
package app.uav.mission

import app.net.api.ServerConfig
import com.galronix.gs.online.lib.uav.api.UavPlugin
import com.galronix.gs.online.sdk.user.api.UserPlugin
import com.lingyun.lib.component.plugin.PluginManager
import uav.mqtt.MqttConfig
import user.api.UserConfigService
import kotlinx.coroutines.delay

class MqttService2: MqttConfigurer {

    override suspend fun configMqtt() {

        // Keep asking for the MQTT host until a successful response arrives; after an error wait before retrying
        for (i in 0 until Int.MAX_VALUE) {
            // The lookups repeat on every attempt. A missing plugin makes !! throw outside the
            // try, which ends configMqtt instead of retrying.
            val service = PluginManager.getPlugin(UavPlugin::class.java.simpleName)!!.getServiceAsync<GateService>(
                GateService::class.java).await()
            val userConfigService = PluginManager.getPlugin(UserPlugin::class.java.simpleName)!!.getServiceAsync<UserConfigService>(
                UserConfigService::class.java).await()
            userConfigService.syncUserInfo()

            try {
                val userInfo = userConfigService.userInfo
                val clientId = ServerConfig.mqttHost
                val hostInfoResponse = service.getMqttHost(clientId)
                if (hostInfoResponse.isSuccess()) {
                    val mqttHostInfo = hostInfoResponse.result
                    // A successful response without a result still ends the loop and leaves
                    // MqttConfig unchanged.
                    if(mqttHostInfo != null){
                        MqttConfig.run {
                            groupId = mqttHostInfo.group
                            instanceId = mqttHostInfo.instanceId
                            accessKeyId = mqttHostInfo.accessKey
                            accessKeySecret = mqttHostInfo.accessSecret
                            server = mqttHostInfo.endPoint
                            // A null userInfo gives the id "GSnull" through string templating.
                            gatewayId = "GS${userInfo?.userId}"
                        }
                    }
                    break
                } else {
                    delay(50000)
                }
            } catch (e:Exception) {
                delay(50000)
            }

        }
    }

}
