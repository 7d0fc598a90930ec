/*
 * Builds MQTT clients from the shared MqttConfig settings and offers suspend calls that subscribe,
 * unsubscribe and publish protocol packets over them. connect starts the connection without
 * waiting and stores its token on the client. subscribe and publish first wait on that token, so
 * they can be called right after connect. Every broker call runs on the IO dispatcher and blocks
 * there until its own token completes or the wait runs out. Outgoing packets are VarList protocol
 * objects sent as their serialized bytes.
 */
package uav.mqtt

import android.content.Context
import eav.java.unicom.util.protocal.VarListProtocal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttMessage
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Opens MQTT clients on the broker that [MqttConfig] names and moves packets over them.
 * Credentials follow the Alibaba Cloud MQTT scheme that getMQTTHost's answer is made for:
 * client id "<group>@@@<device>", user "Signature|<accessKey>|<instanceId>", password the
 * Base64 HMAC-SHA1 of the client id keyed with the secret.
 */
object MqttClientHelper {

    /**
     * This bounds every token wait to 15 s. Paho's waitForCompletion throws an MqttException when
     * the time runs out, and that exception reaches the caller of the suspend function.
     */
    private const val WAIT_MILLIS = 15000L

    fun connect(context: Context, instanceId: String?, deviceCode: String?): AsyncMqttClient {
        // The device part is read from MqttConfig at call time. For example, groupId "G",
        // gatewayId "gw" and deviceCode "7" give "G@@@gw-7". A null deviceCode is written out as
        // the text "null" by the string template.
        val clientId = "${MqttConfig.groupId}@@@${MqttConfig.gatewayId}-$deviceCode"
        val client = AsyncMqttClient("tcp://${MqttConfig.server}:${MqttConfig.port}", clientId)
        val options = MqttConnectOptions().apply {
            isAutomaticReconnect = true
            isCleanSession = true
            // The offline broker at the Wi-Fi gateway is given no credentials.
            if (MqttConfig.accessKeyId.isNotEmpty()) {
                userName = "Signature|${MqttConfig.accessKeyId}|${instanceId ?: MqttConfig.instanceId}"
                // The signature is computed over the exact client id passed to AsyncMqttClient
                // above, so the two must stay identical.
                password = sign(clientId, MqttConfig.accessKeySecret).toCharArray()
            }
        }
        // connect returns at once. The token is kept so that later calls can wait for the
        // connection before they use the client.
        client.connectToken = client.connect(options, null, client.connectListener)
        return client
    }

    suspend fun subscribe(client: AsyncMqttClient, topic: String) = withContext(Dispatchers.IO) {
        // If no connect token was stored, this skips the wait and goes straight to the broker
        // call.
        client.connectToken?.waitForCompletion(WAIT_MILLIS)
        // Subscriptions always use QoS 2, whatever QoS the publisher used.
        client.subscribe(topic, 2).waitForCompletion(WAIT_MILLIS)
    }

    suspend fun unsubscribe(client: AsyncMqttClient, topic: String) = withContext(Dispatchers.IO) {
        client.unsubscribe(topic).waitForCompletion(WAIT_MILLIS)
    }

    suspend fun publish(client: AsyncMqttClient, topic: String, message: VarListProtocal.VarList, qos: Int) =
        withContext(Dispatchers.IO) {
            client.connectToken?.waitForCompletion(WAIT_MILLIS)
            // The qos argument is applied per message, and the publish token is awaited so that a
            // failed delivery surfaces to the caller.
            client.publish(topic, MqttMessage(message.toByteArray()).apply { this.qos = qos })
                .waitForCompletion(WAIT_MILLIS)
        }

    private fun sign(text: String, secret: String): String {
        // This is the Base64 of the raw HMAC-SHA1 bytes over the UTF-8 text, keyed with the
        // secret's UTF-8 bytes.
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(SecretKeySpec(secret.toByteArray(), "HmacSHA1"))
        return Base64.getEncoder().encodeToString(mac.doFinal(text.toByteArray()))
    }
}
