/*
 * Serializable track point linking string coordinates to device, sortie and leg codes and
 * operation and spray states.
 */
package com.galronix.gs.online.lib.repository.bean

import java.io.Serializable

class TrailPoint : Serializable {
    var latitude: String? = null
    var longitude: String? = null
    var operationState: String? = null
    var sprayStatus: String? = null
    var deviceCode: String? = null
    var sortieCode: String? = null // 架次
    var legCode: String? = null // 航段
}
