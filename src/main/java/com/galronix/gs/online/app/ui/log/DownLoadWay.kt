package com.galronix.gs.online.app.ui.log

/**
 * 下载方式
 */
enum class DownLoadWay {
    /**
     * MQTT is used for the file transfer.
     */
    DOWNLOAD_BY_MQTT,   //通过mqtt下载文件
    DOWNLOAD_BY_BLE     //通过蓝牙下载文件
}
