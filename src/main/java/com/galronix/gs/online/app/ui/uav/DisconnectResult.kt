/*
 * Shows the prompt to disconnect from the aircraft network, then returns whatever the view model's
 * manual Wi-Fi disconnect reports.
 */
package com.galronix.gs.online.app.ui.uav

class DisconnectResult internal constructor(
    private val viewModel: UavDataDownloadByBleViewModel,
) {

    internal suspend fun disconnect(): Boolean {
        viewModel.showDisconnectUavApDialog()   //提示断开飞机网络


        return viewModel.manualDisconnectWifi()
    }
}

internal suspend fun UavDataDownloadByBleViewModel.disconnectResult() = DisconnectResult(this).disconnect()
