package com.galronix.lib.unicom.protocol.packet.app.operation

import com.galronix.lib.unicom.protocol.base.BasePacket

/**
 * @description: 开始测量包文
 */
abstract class StartSurveyPacket : BasePacket() {
  /**
   * 操作指令
   */
  var operationCommand: Int = OperationCommand.START_SURVEY
  /**
   * 指令载荷长度
   */
  var commandPayloadLength: Int = 0
}
