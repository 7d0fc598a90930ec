/*
 * Connects manually only if the AP dialog call returns true; otherwise the result is false.
 */
package com.galronix.gs.online.app.ui.uav

private suspend fun isConnect(viewModel: UavDataDownloadViewModel) =
    if (!viewModel.showConnectUavApDialog()) false else viewModel.manualConnectWifi()
