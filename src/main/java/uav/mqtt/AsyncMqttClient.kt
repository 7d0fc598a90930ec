package uav.mqtt

import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import timber.log.Timber

/**
 * The MQTT client of the link: paho's MqttAsyncClient used in-process (the paho Android service
 * would need a bound service). It keeps the token of its connect so that subscribe and publish
 * can wait for it.
 */
class AsyncMqttClient(serverUri: String, clientId: String) :
    MqttAsyncClient(serverUri, clientId, MemoryPersistence()) {

    @Volatile
    var connectToken: IMqttToken? = null

    /** The Android client unregisters its broadcast receivers here; this one holds none. */
    fun unregisterResources() {}

    /** Like the Android client's close, which only logs when the client is still connected. */
    override fun close() {
        try {
            super.close()
        } catch (e: MqttException) {
            Timber.w(e, "close")
        }
    }
}
