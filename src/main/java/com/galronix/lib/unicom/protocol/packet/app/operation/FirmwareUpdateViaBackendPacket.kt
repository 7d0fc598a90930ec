package com.galronix.lib.unicom.protocol.packet.app.operation

import com.galronix.lib.unicom.protocol.base.BasePacket

/**
 * @description: 后台固件更新命令包文
 */
abstract class FirmwareUpdateViaBackendPacket : BasePacket() {
  /**
   * 操作指令
   */
  var operationCommand: Int = OperationCommand.FIRMWARE_UPDATE_VIA_BACKEND
  /**
   * 指令载荷长度
   */
  var commandPayloadLength: Int = 4
  /**
   * 固件包ID
   */
  var firmwareId: Long = 0
}
