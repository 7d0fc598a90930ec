/*
 * Handles a pairing result where null means success. Success closes the search dialog and shows a
 * success toast; any other value is shown as the toast text.
 */
package com.galronix.gs.online.app.ui.uav

import androidx.lifecycle.Observer
import com.galronix.gs.online.app.R
import app.global.toastResource
import app.global.toastText
class PairResultObserver(
    private val fragment: UavManagerFragment
) : Observer<String?> {
    override fun onChanged(value: String?) {
        if (value == null) {
            fragment.searchDeviceDialog?.dismissAllowingStateLoss()
            toastResource(R.string.pair_success)
        } else {
            toastText(value)
        }
        // The tip is dismissed in both cases.
        fragment.tip?.dismiss()
    }
}
