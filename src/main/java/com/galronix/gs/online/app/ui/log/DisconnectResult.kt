/*
 * Shows the disconnect-AP dialog, then returns manualDisconnectWifi's result.
 */
package com.galronix.gs.online.app.ui.log

/**
 * 返回disconnect
 */
internal suspend fun UavLogUploadViewModel.disconnectResult(): Boolean {
    showDisconnectUavApDialog()
    return manualDisconnectWifi()
}
