/*
 * Calls disconnectWifi with the given string only on devices below API level 29 (Android Q); newer
 * devices do nothing.
 */
package com.galronix.gs.online.app.ui.uav

import android.os.Build
import app.common.util.disconnectWifi

internal suspend fun disconnectWifiBelowApi29(it: String) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        disconnectWifi(it)
    }
}
