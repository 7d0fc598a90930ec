/*
 * Mutable firmware record with current and latest versions, a force flag, size, description and
 * update time, starting at empty, zero or false values, with isMatch at -1.
 */
package com.galronix.gs.online.lib.uav.service.bean

class UavFirmware {
    /**
     * 唯一标识
     */
    var id = 0
    /**
     * 当前版本
     */
    var currentVersion = ""
    /**
     * 最新版本
     */
    var latestVersion = ""
    /**
     * 是否强制更新
     */
    var isForce = false

    var isMatch = -1

    /**
     * 文件大小
     */
    var fileSize = 0.0

    /**
     * 版本号说明
     */
    var description = ""

    /**
     * 更新时间
     */
    var updateAt: Long = 0
}
