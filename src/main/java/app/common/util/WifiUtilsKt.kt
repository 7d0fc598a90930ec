/*
 * Queries and changes the device's Wi-Fi state through ConnectivityManager and WifiManager, with
 * disconnects routed through WifiConnector. getCurrentSsid feeds isCarrierWifi, and
 * observeWifiState combines the two with NetworkUtils change events to push a Boolean to the
 * caller. getGatewayAddress passes the DHCP gateway to intToIp. Only observeWifiState keeps a
 * listener alive, and it is removed on ON_DESTROY.
 */
package app.common.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.DhcpInfo
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.xlog.XlogManager
import app.wifi.utils.WifiConnector
import app.wifi.utils.callback.DisconnectErrorCode
import app.wifi.utils.callback.DisconnectListener
import com.blankj.utilcode.util.NetworkUtils
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber
/***
 * 是否WiFi有网络
 */
fun isWifiConnected(context: Context?): Boolean {
    context ?: return false
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // From API 23 this checks whether the active network uses Wi-Fi transport. Older versions ask
    // whether the Wi-Fi NetworkInfo is available, which need not mean it is the active network.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        cm.getNetworkCapabilities(cm.activeNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
    } else {
        val netWorkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        netWorkInfo?.isAvailable ?: false
    }
}

/***
 * 是否连接外网
 */
fun hasInternetAccess(context: Context): Boolean {
    return try {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The INTERNET capability means the network declares internet access, not that access
            // has been checked. Below API 23, and on any exception, the result is false.
            cm.getNetworkCapabilities(cm.activeNetwork)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
        } else {
            false
        }
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

//获取wifi网关地址
fun getGatewayAddress(context: Context): String {
    val wifiManager: WifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    val dhcpInfo: DhcpInfo = wifiManager.dhcpInfo
    //得到网关地址
    return intToIp(dhcpInfo.gateway)
}

//关闭wifi
fun disableWifi(context: ComponentActivity, closeSuccess: () -> Unit) {
    // Wi-Fi is switched off only below API 29, but closeSuccess runs on every version.
    if (Build.VERSION.SDK_INT < 29) {
        val wifiManager: WifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        wifiManager.isWifiEnabled = false //true表示启动wifi
    }
    closeSuccess.invoke()
}

//退出当前wifi
suspend fun disconnectWifi(ssid: String): Boolean = suspendCancellableCoroutine {
    Timber.i("disconnectWifi ssid:$ssid")
    // Suspends until the listener answers: onSuccess resumes with true and onFailure with false. A
    // resume that arrives after cancellation is dropped.
    WifiConnector.with(XlogManager.mApplication)
        .disconnect(ssid, object : DisconnectListener {
            override fun onSuccess() {
                Timber.i("disconnect success")
                it.resume(true) {}
            }

            override fun onFailure(errorCode: DisconnectErrorCode) {
                Timber.i("disconnectWifi errorCode:$errorCode")
                it.resume(false) {}
            }
        })
}

//EAVBAS/EAVSUT 开头的名称转换为 EAV_BAS_/EAV_SUT_ 加末尾5位
fun formatWifiName(name: String): String {
    var name = name
    if (name.startsWith("EAVBAS")) {
        // Keeps only the last five characters, so "EAVBAS12345" becomes "EAV_BAS_12345". A matched
        // prefix guarantees at least six characters, so the substring stays in range.
        name = "EAV_BAS_" + name.substring(name.length - 5, name.length)
    } else if (name.startsWith("EAVSUT")) {
        name = "EAV_SUT_" + name.substring(name.length - 5, name.length)
    }
    return name
}


fun getCurrentSsid(context: Context): String {
    var ssid: String = "unknown id"

    val version = Build.VERSION.SDK_INT
    // API 27 reads extraInfo from the active NetworkInfo, and only while it is connected. All
    // other versions read WifiManager.connectionInfo. Quotes are stripped, and "unknown id"
    // remains if nothing is found.
    if (version <= Build.VERSION_CODES.O || version >= Build.VERSION_CODES.P) {
        val wifiMgr = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

        val info = wifiMgr.connectionInfo

        ssid = info?.ssid?.replace("\"", "") ?: ssid
    } else if (version == Build.VERSION_CODES.O_MR1) {
        val conMan = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = conMan.activeNetworkInfo
        if (networkInfo != null && networkInfo.isConnected) {
            if (networkInfo.extraInfo != null) {
                ssid = networkInfo.extraInfo.replace("\"", "")
            }
        }
    }
    return ssid
}

fun observeWifiState(context: Context, block: (Boolean) -> Unit) {
    // The caller gets the current state at once, then again on each change.
    block.invoke(isCarrierWifi(getCurrentSsid(context)))
    val listener = object : NetworkUtils.OnNetworkStatusChangedListener {
        override fun onConnected(networkType: NetworkUtils.NetworkType) {
            block.invoke(isCarrierWifi(getCurrentSsid(context)))
        }

        override fun onDisconnected() {
            block.invoke(false)
        }
    }
    // For a context that is not a LifecycleOwner, the listener is never unregistered.
    NetworkUtils.registerNetworkStatusChangedListener(listener)
    (context as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) {
            NetworkUtils.unregisterNetworkStatusChangedListener(listener)
        }
    })
}


//是否是运营商wifi=是否包含UNICOM_AP或者EAV_
fun isCarrierWifi(wifiName: String): Boolean {
    // Case-sensitive substring test. A raw "EAVBAS..." name contains no "EAV_" until
    // formatWifiName rewrites it.
    return wifiName.contains("UNICOM_AP") || wifiName.contains("EAV_")
}

//Int类型的ip 转换 string 类型
fun intToIp(i: Int): String {
    return (i and 0xFF).toString() + "." +
        (i shr 8 and 0xFF) + "." +
        (i shr 16 and 0xFF) + "." +
        (i shr 24 and 0xFF)
}
