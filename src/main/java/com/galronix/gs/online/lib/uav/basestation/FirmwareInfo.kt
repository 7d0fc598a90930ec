/*
 * Mutable record of one firmware release: version, file link and size, status and timestamps, all
 * defaulted so it builds empty.
 */
package com.galronix.gs.online.lib.uav.basestation

import androidx.annotation.Keep

@Keep
class FirmwareInfo {
    var id: String = "1"
    var productType: String = "7"
    var version: String = ""
    var fileUrl: String = ""
    var fileSize: Float = 0F
    var description: String = ""
    var status: String = ""
    var createAt: Long = 0
    var createDate: Long = 0
    var updateAt: Long = 0


}
