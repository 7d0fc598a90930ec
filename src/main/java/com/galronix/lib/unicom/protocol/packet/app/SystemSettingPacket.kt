package com.galronix.lib.unicom.protocol.packet.app

import com.galronix.lib.unicom.protocol.base.BasePacket

/**
 * @description: 系统设置包文
 */
abstract class SystemSettingPacket : BasePacket() {

  /**
   * 操作模式
   */
  var operationMode: Int = 0
  /**
   * 设置项
   */
  var setting: Long = 0

}
