/*
 * Mutable state of one grid row; the adapter treats a reason id of 0 as no reason.
 */
package com.galronix.gs.online.app.ui.mission

import androidx.annotation.StringRes

data class DownloadMissionStatus(
    var isReady: Boolean,
    @StringRes val sensorNameResId: Int,
    @StringRes var faultReasonResId: Int,
    @StringRes var faultReasonResId2: Int = 0
)
