package com.galronix.lib.unicom.protocol.packet.dev

import com.galronix.lib.unicom.protocol.base.BasePacket

/**
 * 【农机设备＞>智能终端】进入/退出调试模式应答 (设置)
 *
 * 用途：调试端请求智能终端进入/退出调试模式而后由智能终端响应调试端，如果智能终端模组读取到该消息，则必须由第一设备（智能终端）回执指令。
 *
 * 发送方：农机设备端
 * 接收方：智能终端
 */
abstract class LocalModeCommandResponsePacket : BasePacket(){

    /**
     * 0x0E : 进入调试模式
     * 0x0F ：退出调试模式
     */
    var command: Int = 0//1

    /**
     * 0：不同意
     * 1：同意
     */
    var commandResp: Int = 0//1

    /**
     * 模块地址
     */
    var modemGroupId: Long = 0//4
}
