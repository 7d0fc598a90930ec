package com.galronix.gs.online.app.ui.log

import app.ble.device.Device

import java.io.File

/**
 * 通过蓝牙下载日志文件，并上传到服务器的消息体
 */
data class BleLogUpToServerMsg(
    val uav: Device,
    val dataFileType: Int,
    val startTime: Long,
    val endTime: Long,
    val uploadFiles: List<File>
)
