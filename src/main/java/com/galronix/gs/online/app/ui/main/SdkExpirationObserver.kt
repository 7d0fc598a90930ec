/*
 * Observer that casts each value to Boolean and shows the report_sdk_info_failed toast when it is
 * false.
 */
package com.galronix.gs.online.app.ui.main

import androidx.lifecycle.Observer
import com.galronix.gs.online.app.R
import app.xlog.toastRes
internal class SdkExpirationObserver<T : Any?> : Observer<T> {
    override fun onChanged(t: T) {
        val isSdkExpired = t as Boolean
        if (!isSdkExpired) {
            toastRes(R.string.report_sdk_info_failed)
        }
    }
}
