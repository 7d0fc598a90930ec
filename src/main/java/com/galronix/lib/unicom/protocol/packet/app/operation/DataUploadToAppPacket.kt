package com.galronix.lib.unicom.protocol.packet.app.operation

import com.galronix.lib.unicom.protocol.base.BasePacket

/**
 * 数据上传至APP
 */
abstract class DataUploadToAppPacket : BasePacket() {
  /**
   * 操作指令
   */
  var operationCommand: Int = OperationCommand.DATA_UPLOAD_TO_APP
  /**
   * 指令载荷长度
   */
  var commandPayloadLength: Int = 0
  /**
   * 设备数据上传方式
   */
  var dataUploadType: Int = 0
  /**
   * 设备数据文件类型
   */
  var dataFileType: Int = 0
  /**
   * 上传开始的时间
   */
  var startDate: Long = 0
  /**
   * 上传结束的时间
   */
  var endDate: Long = 0
}
