package com.galronix.gs.online.app.ui.log

/**
 * This is the cancellation handler passed to resume, and it deliberately does nothing.
 */
object ConnectUavApConfirmCallback : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        // nothing to clean up when the dialog result is cancelled
    }
}
