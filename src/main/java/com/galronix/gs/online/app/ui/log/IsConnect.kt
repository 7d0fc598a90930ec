/*
 * Shows the connect dialog and tries a manual Wi-Fi connection only when confirmed; otherwise
 * false.
 */
package com.galronix.gs.online.app.ui.log

suspend fun UavLogUploadViewModel.isConnect() = when (showConnectUavApDialog()) {
    true -> manualConnectWifi()
    else -> false
}
