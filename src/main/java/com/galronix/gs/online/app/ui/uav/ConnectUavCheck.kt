/*
 * Calls manualConnectWifi only when the model's access point dialog for apName returns true.
 */
package com.galronix.gs.online.app.ui.uav

class ConnectUavCheck(private val model: UavDataDownloadByBleViewModel, private val apName: String) {

    /**
     * 连接AP并检测
     */
    suspend fun connect(): Boolean {
        return if (!model.showConnectUavApDialog(apName)) false else model.manualConnectWifi()
    }
}
