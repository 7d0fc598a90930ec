package com.galronix.lib.unicom.protocol.packet.app.operation

import com.galronix.lib.unicom.protocol.base.BasePacket

/**
 * @description: 固件更新重启
 */
abstract class FirmwareUpdateRestart : BasePacket() {

  /**
   * 操作指令
   */
  var operationCommand: Int = OperationCommand.FIRMWARE_UPDATE_RESTART
  /**
   * 指令载荷长度
   */
  var commandPayloadLength: Int = 0

}
