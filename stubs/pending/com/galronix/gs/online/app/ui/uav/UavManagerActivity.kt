// Stand-in, for as long as the drone management issue has not brought the real
// src/main/java/com/galronix/gs/online/app/ui/uav/UavManagerActivity.kt into the build: the one member that
// CheckViewModel calls (the firmware update button of its dialog). It opens nothing.
// Delete this file when the real UavManagerActivity joins the build.
package com.galronix.gs.online.app.ui.uav

import android.app.Activity
import timber.log.Timber

class UavManagerActivity {
    companion object {
        fun launchToUavUpdate(activity: Activity, fragment: String) {
            Timber.w("drone management is not in the build yet: $fragment")
        }
    }
}
