/*
 * Runs a suspend command, logging any thrown Exception and showing a uav_response_timeout toast
 * instead of rethrowing it.
 */
package com.galronix.gs.online.app.ui.main

import com.galronix.gs.online.app.R
import app.xlog.toastRes
import timber.log.Timber
suspend fun withTimeoutHandler(command: suspend () -> Unit) {
    try {
        command()
    } catch (ex: Exception) {
        Timber.e(ex)
        toastRes(R.string.uav_response_timeout)
    }
}
