package com.galronix.lib.unicom.protocol.packet.dev

import com.galronix.lib.unicom.protocol.base.BasePacket

/**
 * 【农机设备＞>智能终端】固件更新进度（更新参数项）
 *
 * 用途：通报固件从后台下载至ADU，并更新到农机设备的进度和状态。
 *
 * 发送方：农机设备端
 * 接收方：智能终端
 */
abstract class FirmwareUpdateProgressPacket : BasePacket(){

    /**
     * 进度阶段
     */
    var progress: Int = 0//1byte
    /**
     * 进度状态表
     */
    var status: Int = 0//2byte


}
