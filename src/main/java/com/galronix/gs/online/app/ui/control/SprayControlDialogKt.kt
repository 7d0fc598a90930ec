@file:JvmName("SprayControlDialogKt")

package com.galronix.gs.online.app.ui.control

import com.galronix.gs.online.app.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber
import app.xlog.toastRes
/**
 * Runs the command in a coroutine; any failure is logged and reported as a response timeout.
 */
fun withTimeoutHandler(command: suspend () -> Unit) {
    // GlobalScope outlives the dialog, so a command still runs and may toast after it is
    // dismissed.
    GlobalScope.launch {
        try {
            command()
        } catch (e: Exception) {
            Timber.e(e)
            toastRes(R.string.uav_response_timeout)
        }
    }
}
