/*
 * Checks that the device is on the named network, then asks WifiManager to drop the connection.
 * The outcome goes to the listener synchronously on the caller's thread.
 */
package app.wifi.utils

import android.content.Context
import android.net.wifi.WifiManager
import app.common.util.getCurrentSsid
import app.wifi.utils.callback.DisconnectErrorCode
import app.wifi.utils.callback.DisconnectListener

/**
 * Leaves a Wi-Fi network: WifiConnector.with(context).disconnect(ssid, listener).
 */
class WifiConnector private constructor(private val context: Context) {

    companion object {
        /**
         * Keeps the application context, so a passed Activity is not held.
         */
        fun with(context: Context) = WifiConnector(context.applicationContext)
    }

    /**
     * Disconnects when the phone is on [ssid]; reports NOT_CONNECTED when it is on another network.
     */
    @Suppress("DEPRECATION")
    fun disconnect(ssid: String, listener: DisconnectListener) {
        // Exact comparison with getCurrentSsid's result; after this failure report no further
        // listener call follows.
        if (getCurrentSsid(context) != ssid) {
            listener.onFailure(DisconnectErrorCode.NOT_CONNECTED)
            return
        }
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // The deprecated call's boolean result chooses between onSuccess and COULD_NOT_DISCONNECT.
        if (wifiManager.disconnect()) {
            listener.onSuccess()
        } else {
            listener.onFailure(DisconnectErrorCode.COULD_NOT_DISCONNECT)
        }
    }
}
