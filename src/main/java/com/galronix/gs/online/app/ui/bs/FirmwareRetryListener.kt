/*
 * Finishes the upgrade activity when the firmware-lookup failure dialog is confirmed.
 */
package com.galronix.gs.online.app.ui.bs

import android.view.View

class FirmwareRetryListener(private val owner: BaseStationUpgradeActivityGetLatestFirmware1) : View.OnClickListener{
    override fun onClick(v: View?) {
        owner.activity.finish()
    }
}
