package com.galronix.gs.online.app.ui.bs

import android.view.View

/**
 * Confirming the fetch-failure dialog closes the upgrade screen.
 */
class FirmwareRetryListener(private val obj2: BaseStationUpgradeActivityGetLatestFirmware1) : View.OnClickListener{
    override fun onClick(v: View?) {
        obj2.activity.finish()
    }
}
