package com.galronix.lib.unicom.protocol.packet.app.operation

/**
 * 操作指令
 */
object OperationCommand {
  /**
   * 开始测量
   */
  const val START_SURVEY = 0X01
  /**
   * 结束测量
   */
  const val STOP_SURVEY = 0X02
  /**
   * WIFI关
   */
  const val WIFI_OFF = 0XD0
  /**
   * WIFI开
   */
  const val WIFI_CONNECT = 0XD1
  /**
   * AP-开
   */
  const val TURN_ON_AP = 0XD5
  /**
   * AP-关
   */
  const val TURN_OFF_AP = 0XD6
  /**
   * 固件更新（通过后台）
   */
  const val FIRMWARE_UPDATE_VIA_BACKEND = 0XE0
  /**
   * 固件更新（通过APP）
   */
  const val FIRMWARE_UPDATE_VIA_APP = 0XE1
  /**
   * 固件更新重启
   */
  const val FIRMWARE_UPDATE_RESTART = 0XEF
  /**
   * 数据上传（通过后台）
   */
  const val DATA_UPLOAD_TO_BACKEND = 0XF0
  /**
   * 数据上传（通过APP）
   */
  const val DATA_UPLOAD_TO_APP = 0XF1
  /**
   * 数据上传至APP完成
   */
  const val DATA_UPLOAD_COMPLETE = 0XF2
}
