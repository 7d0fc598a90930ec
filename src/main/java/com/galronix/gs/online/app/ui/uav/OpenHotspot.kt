package com.galronix.gs.online.app.ui.uav

suspend fun DownloadUavLogBlock.openHotspot(): Pair<String, String> {
    // The name changes each second, e.g. time 1700000000123 ms gives "gs1700000000".
    val uavSsid = "gs" + System.currentTimeMillis() / 1000
    val uavPwd = "12345678"
    return viewModel.wifiApAdmin.openWifiAp(viewModel.context, uavSsid, uavPwd)
}
