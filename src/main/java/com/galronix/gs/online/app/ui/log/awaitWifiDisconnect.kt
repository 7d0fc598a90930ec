/*
 * Disconnects the named Wi-Fi only below Android 10; on later versions it does nothing.
 */
package com.galronix.gs.online.app.ui.log

import android.os.Build
import app.common.util.disconnectWifi

suspend fun awaitWifiDisconnect(ssid: String) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        disconnectWifi(ssid)
    }
}
