/*
 * Finishes the upgrade activity when the device-not-connected dialog is confirmed.
 */
package com.galronix.gs.online.app.ui.bs

import android.view.View

class CancelClickListener(private val owner: BaseStationUpgradeActivityOnCreateClickListener) : View.OnClickListener{
    override fun onClick(v: View?) {
        owner.activity.finish()
    }

}
