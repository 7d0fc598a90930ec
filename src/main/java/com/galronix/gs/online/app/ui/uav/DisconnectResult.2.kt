package com.galronix.gs.online.app.ui.uav

/**
 * Shows the disconnect dialog first, then disconnects manually; the result is that of
 * manualDisconnectWifi.
 */
private suspend fun disconnectResult(viewModel: UavDataDownloadViewModel) =
    run {
        viewModel.showDisconnectUavApDialog()
        viewModel.manualDisconnectWifi()
    }
