package com.galronix.lib.unicom.protocol.packet.app.operation

import com.galronix.lib.unicom.protocol.base.BasePacket

/**
 * @description: 停止测量包文
 */
abstract class StopSurveyPacket : BasePacket() {

  /**
   * 操作指令
   */
  var operationCommand: Int = OperationCommand.STOP_SURVEY
  /**
   * 指令载荷长度
   */
  var commandPayloadLength: Int = 0
}
