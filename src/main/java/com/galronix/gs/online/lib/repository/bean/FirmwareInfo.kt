/*
 * Firmware version record whose force and match flags are strings defaulting to "0".
 */
package com.galronix.gs.online.lib.repository.bean

class FirmwareInfo {
    var currentVersion: String? = null
    var isForce: String = "0"
    var latestVersion: String? = null
    var uavTypeId: Int = 0
    var updateAt: Long = 0
    var description: String? = null
    var id: Int = 0
    var fileSize: String? = null
    var isMatch: String = "0"

    /**
     * True only for exactly "1"; any other string, "0" included, means not forced.
     */
    fun isForced(): Boolean {
        return isForce == "1"
    }
}
