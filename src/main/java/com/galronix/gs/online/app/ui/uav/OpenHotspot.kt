/*
 * Opens the phone's Wi-Fi hotspot with a fresh SSID and a random password.
 */
package com.galronix.gs.online.app.ui.uav

import java.security.SecureRandom

suspend fun DownloadUavLogBlock.openHotspot(): Pair<String, String> {
    // Integer division drops the milliseconds, so two calls in the same second produce the same
    // SSID.
    val uavSsid = "gs" + System.currentTimeMillis() / 1000
    val uavPwd = randomHotspotPassword()
    return viewModel.wifiApAdmin.openWifiAp(viewModel.context, uavSsid, uavPwd)
}

private fun randomHotspotPassword(): String {
    val random = SecureRandom()
    val chars = "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789"
    return (1..16).map { chars[random.nextInt(chars.length)] }.joinToString("")
}
