/*
 * Wraps paho's asynchronous client so that a callback set after connecting still hears about the
 * first connection. Whoever connects passes connectListener as the listener. Both its success and
 * setCallback call tellConnected, which fires connectComplete only once the connection and the
 * callback both exist. An AtomicBoolean keeps this to a single call, whichever of the two comes
 * first or if they race.
 */
package uav.mqtt

import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The MQTT client of the link: paho's MqttAsyncClient used in-process (the paho Android service
 * would need a bound service). It keeps the token of its connect so that subscribe and publish
 * can wait for it.
 */
class AsyncMqttClient(serverUri: String, clientId: String) :
    MqttAsyncClient(serverUri, clientId, MemoryPersistence()) {

    /**
     * Set by whoever connects; volatile so that threads calling subscribe and publish see a token
     * written on another thread.
     */
    @Volatile
    var connectToken: IMqttToken? = null

    @Volatile
    private var callback: MqttCallback? = null
    /**
     * Flips to true only once, so later successes never fire connectComplete(false) again through
     * this path.
     */
    private val connectTold = AtomicBoolean()

    /**
     * The first connect's listener: like the Android client, which hands the connect result to the
     * callback even when it is set after connect() returned, the callback hears connectComplete
     * (reconnect false) once both the connection and the callback are there; paho itself tells a
     * callback of the first connect only when it was set before.
     */
    val connectListener = object : IMqttActionListener {
        override fun onSuccess(asyncActionToken: IMqttToken?) = tellConnected()
        override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {}
    }

    override fun setCallback(callback: MqttCallback?) {
        this.callback = callback
        super.setCallback(callback)
        tellConnected()
    }

    private fun tellConnected() {
        // A plain MqttCallback has no connectComplete, so nothing is told.
        val callback = callback as? MqttCallbackExtended ?: return
        if (isConnected && connectTold.compareAndSet(false, true)) callback.connectComplete(false, serverURI)
    }

    /** The Android client unregisters its broadcast receivers here; this one holds none. */
    fun unregisterResources() {}

    /** Like the Android client's close, which only logs when the client is still connected. */
    override fun close() {
        // An MqttException from paho's close is only logged, so callers never see close fail.
        try {
            super.close()
        } catch (e: MqttException) {
            Timber.w(e, "close")
        }
    }
}
