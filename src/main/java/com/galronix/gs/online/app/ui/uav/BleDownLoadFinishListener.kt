/*
 * Callback for a finished BLE download, handed the device, an SFTP channel, a data file type and a
 * start and end time.
 */
package com.galronix.gs.online.app.ui.uav

import app.ble.device.Device
import com.jcraft.jsch.ChannelSftp

interface BleDownLoadFinishListener {
    fun onFinish(uav:Device,ftp: ChannelSftp,dataFileType:Int,startTime:Long,
                 endTime:Long)
}
