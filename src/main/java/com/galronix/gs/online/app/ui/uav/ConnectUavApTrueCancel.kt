/*
 * Empty cancellation handler that ConnectUavApTrueListener passes to resume, so no cleanup runs if
 * the resume is cancelled.
 */
package com.galronix.gs.online.app.ui.uav

object ConnectUavApTrueCancel : (Throwable) -> Unit {
    override fun invoke(cause: Throwable) {
    }
}
