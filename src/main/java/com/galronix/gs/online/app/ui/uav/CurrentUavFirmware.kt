/*
 * Immutable value holder for a single firmware version string.
 */
package com.galronix.gs.online.app.ui.uav

data class CurrentUavFirmware(
    val firwareVersion: String
)
