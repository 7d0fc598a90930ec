package com.galronix.gs.online.app.ui.uav

class DisconnectResult internal constructor(
    private val block: HandleDownFinishBlock,
) {

    /**
     * Shows the dialog first, then returns whatever the manual Wi-Fi disconnect reports.
     */
    internal suspend fun disconnect(): Boolean {
        block.viewModel.showDisconnectUavApDialog()   //提示断开飞机网络


        return block.viewModel.manualDisconnectWifi()
    }
}
