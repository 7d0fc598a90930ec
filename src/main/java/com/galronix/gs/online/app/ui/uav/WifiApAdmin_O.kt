/*
 * Starts an Android local-only hotspot and suspends the caller until the platform reports the
 * hotspot's SSID and pre-shared key, which are returned as a pair taken from the reservation's
 * configuration. The reservation from the start callback is kept in one object-level field shared
 * by both methods. closeWifiAp releases that reservation, so it only has an effect after a start
 * has succeeded. A later successful start overwrites the field with the new reservation.
 */
package com.galronix.gs.online.app.ui.uav

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resumeWithException
import timber.log.Timber
object WifiApAdmin_O {

    /**
     * Set in onStarted and cleared by closeWifiAp; null before any start. Closing it releases the
     * hotspot.
     */
    private var mReservation: WifiManager.LocalOnlyHotspotReservation? = null
    private const val TAG = "WifiApAdmin_O"

    /**
     * The safe call makes this a no-op when nothing is reserved, so calling it twice or before any
     * open is harmless.
     */
    suspend fun closeWifiAp(context: Context) {
        mReservation?.close()
        mReservation = null
    }

    /**
     * 开启ap
     */
    @RequiresApi(Build.VERSION_CODES.O)
    suspend fun openWifiAp(
        context: Context,
        ssid: String,
        pswd: String
    ): Pair<String, String> =
        suspendCancellableCoroutine { continuation ->
            val wifiManager =
                context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            // Without fine location permission the hotspot is not requested and the caller gets a
            // SecurityException, as the platform would throw.
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // With a null handler the platform delivers these callbacks on the main thread.
                wifiManager.startLocalOnlyHotspot(
                    object : WifiManager.LocalOnlyHotspotCallback() {
                        override fun onStarted(reservation: WifiManager.LocalOnlyHotspotReservation) {
                            super.onStarted(reservation)
                            // Stored before the configuration is checked, so closeWifiAp can still
                            // release the hotspot even when the caller is resumed with an
                            // exception.
                            mReservation = reservation
                            val ssid1 = reservation.wifiConfiguration?.SSID
                            val pswd = reservation.wifiConfiguration?.preSharedKey
                            Timber.e("ssid:$ssid1 preSharedKey:$pswd")
                            // Resumes with the pair when both SSID and key are known, and fails
                            // the caller when the platform gives no such configuration.
                            if (ssid1 != null && pswd != null) {
                                // If the caller was cancelled while this value was being
                                // delivered, the handler only prints the cancellation cause.
                                continuation.resume(ssid1 to pswd) { cause ->
                                    cause.printStackTrace()
                                }
                            } else {
                                continuation.resumeWithException(IllegalArgumentException("no ssid or key"))
                            }
                        }

                        override fun onStopped() {
                            super.onStopped()
                            Timber.e("onStopped")
                            // A stop after the start has already resumed the caller; only a
                            // stop before it fails it.
                            if (continuation.isActive)
                                continuation.resumeWithException(IllegalArgumentException("onStopped"))
                        }

                        // The reason is one of the WifiManager hotspot error codes, and the
                        // exception message carries that number.
                        override fun onFailed(reason: Int) {
                            super.onFailed(reason)
                            Timber.e("reason:$reason")
                            continuation.resumeWithException(IllegalArgumentException("reason:$reason"))
                        }
                    },
                    null
                )
            } else {
                // Resumes at once, so no hotspot callback is ever registered in this case.
                continuation.resumeWithException(SecurityException("ACCESS_FINE_LOCATION not granted"))
            }
        }
}
