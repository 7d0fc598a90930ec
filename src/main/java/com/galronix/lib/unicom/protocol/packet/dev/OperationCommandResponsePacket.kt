/*
 * Holds the command code and the response code carried by this packet's body.
 */
package com.galronix.lib.unicom.protocol.packet.dev

import com.galronix.lib.unicom.protocol.base.BasePacket

/**
 * 工况查询命令响应
 * */
abstract class OperationCommandResponsePacket : BasePacket() {
    /**
     * 工况查询指令，设备上报的 请求指令码
     * */
    var command: Int = 0
    var commandResponse: Int = 0
}
