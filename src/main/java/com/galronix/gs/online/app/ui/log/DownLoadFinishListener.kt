/*
 * Receives the UAV controller, SFTP channel, data file type and time range when a download
 * finishes.
 */
package com.galronix.gs.online.app.ui.log

import com.jcraft.jsch.ChannelSftp

import uav.control.UavController

/**
 * 文件下载完成后的回调接口
 */
interface DownLoadFinishListener {
    fun onFinish(uav: UavController, ftp: ChannelSftp, dataFileType: Int, startTime: Long, endTime: Long)
}
