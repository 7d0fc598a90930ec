/*
 * Result holder: success carries AddressInfo entries and error a message, and both default to
 * null.
 */
package com.galronix.gs.online.app.ui.check

import androidx.annotation.Keep
import app.map.tiles.coord.AddressInfo

@Keep
data class NoFlyZoneResult(
    var success: ArrayList<AddressInfo>? = null,
    val error: String? = null
)
