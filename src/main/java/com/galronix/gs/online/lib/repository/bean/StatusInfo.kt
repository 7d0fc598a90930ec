/*
 * User status report. Every field except reportTime starts null, and reportTime starts at 0.
 */
package com.galronix.gs.online.lib.repository.bean

class StatusInfo {
    //用户ID
    var userId: String? = null

    //上报时间
    var reportTime: Long = 0

    //业务类型
    var bizType: String? = null

    //业务标识
    var bizKey: String? = null

    //状态信息
    var statusInfo: String? = null

    //扩展信息
    var extraInfo: String? = null
}
