package com.galronix.lib.unicom.protocol.packet.app.operation

import com.galronix.lib.unicom.protocol.base.BasePacket

/**
 * @description: 数据上传完成
 */
abstract class DataUploadCompletePacket : BasePacket() {
  /**
   * 操作指令
   */
  var operationCommand: Int = OperationCommand.DATA_UPLOAD_COMPLETE
  /**
   * 指令载荷长度
   */
  var commandPayloadLength: Int = 0
}
