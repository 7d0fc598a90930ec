/*
 * Click listener that asks the enclosing activity, reached through outer, to fetch the latest
 * firmware.
 */
package com.galronix.gs.online.app.ui.bs

import android.view.View

internal class GetLatestFirmwareClickListener(
    private val outer: BaseStationUpgradeActivityGetLatestFirmware1
): View.OnClickListener {
    override fun onClick(view: View?) { outer.activity.getLatestFirmware() }
}
