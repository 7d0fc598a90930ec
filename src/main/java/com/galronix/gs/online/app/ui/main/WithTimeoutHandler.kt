package com.galronix.gs.online.app.ui.main

import com.galronix.gs.online.app.R
import common.mobile.core.app.xlog.toastRes
import r.a.a

suspend fun withTimeoutHandler(command: suspend () -> Unit) {
    // Any Exception is logged and shown as the timeout toast, not rethrown.
    try {
        command()
    } catch (ex: Exception) {
        a.c(ex)
        toastRes(R.string.uav_response_timeout)
    }
}
