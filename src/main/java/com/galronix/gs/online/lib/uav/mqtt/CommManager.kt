/*
 * Lazily creates one shared MQTT client. Before first building it, the UAV plugin's configurer
 * service sets up MQTT, and every access waits for a connection. Pairing sends a request through
 * that client, and disconnecting drops the instance so the next access configures and builds a new
 * one.
 */
package com.galronix.gs.online.lib.uav.mqtt

import app.uav.mission.MqttConfigurer
import uav.mqtt.CommMQTTClient
import com.galronix.gs.online.lib.protocol.packet.pair.PairRequestPacketImpl
import com.galronix.gs.online.lib.protocol.packet.pair.PairResponsePacket
import com.galronix.gs.online.lib.uav.api.UavPlugin
import com.lingyun.lib.component.plugin.PluginManager

object CommManager {
    @Volatile
    var commMQTTClient: CommMQTTClient? = null


    suspend fun commMqttClient(): CommMQTTClient {
        if (commMQTTClient == null) {
            val configurer = PluginManager.getPlugin(UavPlugin::class.java.simpleName)!!.getServiceAsync(MqttConfigurer::class.java).await()
            configurer.configMqtt()
            commMQTTClient = CommMQTTClient("00000000-0000-0000-0000-000000000000")
        }
        commMQTTClient!!.autoReconnectEnabled = true
        commMQTTClient!!.awaitConnectResult()
        return commMQTTClient!!
    }

    suspend fun connectMqtt(): PairResponsePacket {
        // Waits up to 15 seconds for the first reply that is a pair response.
        val response = commMqttClient().sendMessageAwaitResponseAsync(PairRequestPacketImpl(), timeoutMillis = 15000) predicate@{
            return@predicate it is PairResponsePacket
        } as PairResponsePacket
        return response
    }

    suspend fun disconnectMqtt() {
        commMQTTClient?.disconnect()
        commMQTTClient = null
    }

}
