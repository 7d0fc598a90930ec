/*
 * Manages the device's Wi-Fi radio, joins a given network as a client, and turns the hotspot on
 * and off. On Android Q and later, client joins go through a ConnectivityManager network request
 * whose callback is kept in netCallBack. Older versions add a WifiConfiguration and keep its id in
 * netID, and disconnectWifi undoes whichever of the two was set. From Android O on, hotspot calls
 * delegate to WifiApAdmin_O; below that, the hotspot is driven through WifiManager methods found
 * by reflection and polled until its state flips. openWifiAp(context, ...) stores the credentials
 * that the no-argument openWifiAp later reads.
 */
package com.galronix.gs.online.app.ui.uav

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import android.os.PatternMatcher
import android.provider.Settings
import androidx.annotation.RequiresApi
import com.galronix.gs.online.app.App
import com.galronix.gs.online.app.R
import com.tencent.mars.xlog.Log
import app.common.util.ToastUtils2
import com.google.gson.Gson
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber
import java.lang.reflect.Method

class WifiApAdmin constructor(private val mContext: Context) {
    companion object {
        val TAG = "WifiApAdmin"
    }

    /**
     * Taken from the application context so the manager is not tied to the lifetime of mContext,
     * which may be an Activity.
     */
    private val mWifiManager: WifiManager = mContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    /**
     * Id returned by addNetwork in the pre-Q branch of connectWifi; 0 means no network was added,
     * and disconnectWifi skips the pre-Q teardown in that case.
     */
    private var netID = 0
    /**
     * Set by the Q+ branch of connectWifi; while non-null, a network request is still outstanding
     * and must be unregistered through disconnectWifi.
     */
    private var netCallBack: ConnectivityManager.NetworkCallback? = null

    /**
     * Hotspot credentials written by openWifiAp(context, ssid, passwd) and read by the no-argument
     * openWifiAp; both stay empty until the first is called.
     */
    private var mSSID: String = ""
    private var mPasswd: String = ""

    /**
     * Reads the hotspot configuration by reflection and returns its SSID. If SSID is null, it
     * falls back to the SSID field of the private mWifiApProfile object. Any reflective failure, a
     * result that is not a WifiConfiguration, or a missing profile yields null.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun getApSSID(): String? {
        try {
            val method: Method = mWifiManager.javaClass.getDeclaredMethod("getWifiApConfiguration")
            val config: Any? = method.invoke(mWifiManager)
            (config as? WifiConfiguration)?.let {
                it.SSID?.let { ssid ->
                    return ssid
                }
                val field = WifiConfiguration::class.java.getDeclaredField("mWifiApProfile")
                field.isAccessible = true
                val `object` = field.get(it)
                field.isAccessible = false
                if (`object` == null) return null
                val field2 = `object`.javaClass.getDeclaredField("SSID")
                field2.isAccessible = true
                val value = field2[`object`] ?: return null
                field2.isAccessible = false
                return value as? String
            }
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Asks the platform by reflection whether the hotspot is on. It catches nothing, so a missing
     * method or a null result throws out of the polling loops in closeWifiAp and openWifiAp.
     */
    private fun isWifiApEnabled(): Boolean {
        val method = mWifiManager.javaClass.getMethod("isWifiApEnabled")
        method.isAccessible = true
        return method.invoke(mWifiManager) as Boolean
    }

    /**
     * Returns true without any call when Wi-Fi is already off; otherwise returns whatever
     * setWifiEnabled(false) reports.
     */
    fun closeWifi(): Boolean {
        if (mWifiManager.isWifiEnabled) {
            val result = mWifiManager.setWifiEnabled(false)
            Timber.i("colse wifi result:${result}")
            return result
        } else {
            return true
        }
    }

    /**
     * Picks the implementation by SDK level: WifiApAdmin_O from O onward, the reflective overload
     * taking a WifiManager below that.
     */
    suspend fun closeWifiAp(context: Context) {
        Timber.e("invoke closeWifiAp")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WifiApAdmin_O.closeWifiAp(context)
        } else {
            closeWifiAp(mWifiManager)
        }
    }

    // connected -> true
    @RequiresApi(Build.VERSION_CODES.Q)
    suspend fun connectWifi(ssid: String, pwd: String): Boolean {
        Log.e(TAG, "ssid=$ssid")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!mWifiManager.isWifiEnabled) {
                // If no activity is current, the settings screen is not opened, but the toast is
                // still shown and the call returns false at once without waiting for Wi-Fi.
                App.instance.currentActivity?.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                ToastUtils2.showToast(mContext, mContext.getString(R.string.open_wifi_inform), 0) // 提示用户打开WiFi
                return false
            }
            // PATTERN_PREFIX matches any SSID that starts with ssid, so "UAV" would also match
            // "UAV_01"; the password is applied as a WPA2 passphrase.
            val wifiNetworkSpecifier = WifiNetworkSpecifier.Builder()
                .setSsidPattern(PatternMatcher(ssid, PatternMatcher.PATTERN_PREFIX))
                .setWpa2Passphrase(pwd)
                .build()
            val request = NetworkRequest.Builder().run {
                addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                // Dropping the internet capability lets a network without internet access satisfy
                // the request.
                removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                setNetworkSpecifier(wifiNetworkSpecifier)
                build()
            }
            val connectivityManager = mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Resumes true on the first onAvailable and false on onUnavailable; the callback stays
            // registered in netCallBack until disconnectWifi unregisters it, so later calls are
            // ignored once the continuation has resumed.
            return suspendCancellableCoroutine { continuation ->
                netCallBack = object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        super.onAvailable(network)
                        Timber.e("onAvailable network=${Gson().toJson(network)}")
                        if (continuation.isActive) continuation.resume(true) {}
                    }

                    override fun onUnavailable() {
                        super.onUnavailable()
                        Timber.e("onUnavailable")
                        if (continuation.isActive) continuation.resume(false) {}
                    }
                }
                connectivityManager.requestNetwork(request, netCallBack!!)
            }
        } else {
            if (!mWifiManager.isWifiEnabled)
                mWifiManager.setWifiEnabled(true)
            // Polls once a second with no timeout, so the coroutine waits until the radio reports
            // WIFI_STATE_ENABLED or is cancelled.
            do {
                delay(1000)
            } while (mWifiManager.wifiState != WifiManager.WIFI_STATE_ENABLED)

            val mConfiguration = WifiConfiguration()
            mConfiguration.allowedAuthAlgorithms.clear()
            mConfiguration.allowedGroupCiphers.clear()
            mConfiguration.allowedKeyManagement.clear()
            mConfiguration.allowedPairwiseCiphers.clear()
            mConfiguration.allowedProtocols.clear()
            // SSID and key are wrapped in double quotes, the form WifiConfiguration expects for
            // plain-text values; hiddenSSID lets the device probe for a network that does not
            // broadcast its name.
            mConfiguration.SSID = "\"" + ssid + "\""
            mConfiguration.preSharedKey = "\"" + pwd + "\""
            mConfiguration.hiddenSSID = true
            mConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
            mConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
            mConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
            mConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
            mConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
            mConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
            mConfiguration.status = WifiConfiguration.Status.ENABLED

            // netID is kept for disconnectWifi. The returned value is that of reconnect(), which
            // reports whether the reconnect was started, not that the device joined the network.
            netID = mWifiManager.addNetwork(mConfiguration)
            val enable = mWifiManager.enableNetwork(netID, true)
            val connect = mWifiManager.reconnect()
            Log.e(TAG, "netID=$netID enable=$enable connect=$connect")
            return connect
        }
    }

    /**
     * On Q+, unregistering the callback withdraws the request made by connectWifi, and clearing
     * netCallBack makes a second call do nothing. Below Q, the added network is disabled and the
     * current link dropped.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    fun disconnectWifi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            netCallBack?.let {
                val connectivityManager = (mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                connectivityManager.unregisterNetworkCallback(it)
            }
            netCallBack = null
        } else if (netID != 0) {
            mWifiManager.disableNetwork(netID)
            mWifiManager.disconnect()
        }
    }

    /**
     * Returns true without any call when Wi-Fi is already on; otherwise apply logs the Boolean
     * from setWifiEnabled(true) and returns it unchanged.
     */
    fun openWifi(): Boolean {
        if (!mWifiManager.isWifiEnabled) {
            return mWifiManager.setWifiEnabled(true).apply { Timber.i("open wifi result:${this}") }
        } else {
            return true
        }
    }

    /**
     * Credentials are stored before the branch because the pre-O path reads them inside
     * openWifiAp(). On O+ they are replaced by the pair WifiApAdmin_O returns, taking first as
     * SSID and second as password.
     */
    suspend fun openWifiAp(context: Context, ssid: String, passwd: String): Pair<String, String> {
        mSSID = ssid
        mPasswd = passwd
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WifiApAdmin_O.openWifiAp(context, ssid, passwd).apply {
                mSSID = first
                mPasswd = second
            }
        } else {
            openWifiAp()
            return Pair(ssid, passwd)
        }
    }

    /**
     * Returns at once if the hotspot is already off. Otherwise it re-applies the current hotspot
     * configuration with enabled set to false, then polls every 200 ms up to 50 times (about 10
     * s), returning early once the hotspot reports off and silently after that. A null wifiManager
     * throws, and polling reads mWifiManager rather than the argument.
     */
    suspend fun closeWifiAp(wifiManager: WifiManager?) {
        if (!isWifiApEnabled()) return
        val method1 = wifiManager!!.javaClass.getMethod("getWifiApConfiguration")
        method1.isAccessible = true
        val config = method1.invoke(wifiManager) as WifiConfiguration
        val method2 = wifiManager.javaClass
            .getMethod("setWifiApEnabled", WifiConfiguration::class.java, Boolean::class.javaPrimitiveType)
        method2.invoke(wifiManager, config, false)
        repeat(50) {
            delay(200)
            if (!isWifiApEnabled()) return@closeWifiAp
        }
    }

    /**
     * Builds an open-auth WPA/WPA2 PSK configuration from mSSID and mPasswd, unquoted unlike the
     * client path, and requests the hotspot by reflection. It then polls every 200 ms, returning
     * true as soon as the hotspot is on and false after 50 checks (about 10 s).
     */
    suspend fun openWifiAp(): Boolean {
        val method = mWifiManager.javaClass
            .getMethod("setWifiApEnabled", WifiConfiguration::class.java, Boolean::class.javaPrimitiveType)
        val config = WifiConfiguration().apply {
            SSID = mSSID
            preSharedKey = mPasswd
            status = WifiConfiguration.Status.ENABLED
            allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);//开启wpa_psk/wpa2_psk模式
            allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
            allowedProtocols.set(WifiConfiguration.Protocol.RSN)
            allowedProtocols.set(WifiConfiguration.Protocol.WPA)
            allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
            allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
            allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
            allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
        }
        method.invoke(mWifiManager, config, true)
        repeat(50) {
            delay(200)
            if (isWifiApEnabled()) return true
        }
        return false
    }
}
