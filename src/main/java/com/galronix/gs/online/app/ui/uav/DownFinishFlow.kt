/*
 * Ends a log download by archiving the device's logs from the logger directory, closing the SFTP
 * channel and asking for the Wi-Fi to disconnect. Each stage is reported through the LiveData
 * scope in this order: DOWNLOAD_FINISH, then a disconnect ProgressMsg, then a BleLogUpToServerMsg
 * that carries the archives. A failed disconnect stops the flow after the error message, so no
 * upload message is sent.
 */
package com.galronix.gs.online.app.ui.uav

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.viewModelScope
import app.storage.StoragePaths
import app.ftp.transfer.LogArchiver
import app.upload.action.UploadStage
import uav.control.ProgressMsg
import app.ble.device.Device
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.log.BleLogUpToServerMsg
import com.jcraft.jsch.ChannelSftp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import timber.log.Timber
import java.io.File

internal suspend fun UavDataDownloadByBleViewModel.downFinishFlow(
    scope: LiveDataScope<Any>,
    dataFileType: Int,
    uav: Device,
    ftp: ChannelSftp?,
    startTime: Long,
    endTime: Long
) {
    // A value of 2 selects zipRecordLogs, and any other value, including 0, falls through to
    // zipExpiredLogs.
    val uploadFiles = when (dataFileType) {
        2 -> {
            LogArchiver.zipRecordLogs(uav.deviceId.toLong(), File(StoragePaths.getUavLoggerDir()))
        }
        else -> {
            LogArchiver.zipExpiredLogs(uav.deviceId.toLong(), File(StoragePaths.getUavLoggerDir()))
        }
    }
    Timber.e("handleDownFinish::uploadFiles=${uploadFiles.size}")

    //断开SFTP连接
    try {
        // A null ftp throws NullPointerException here, which the catch swallows, so disconnecting
        // is simply skipped.
        ftp!!.session.disconnect()
        ftp.disconnect()
    } catch (ignore: Exception) {
    }
    scope.emit(UploadStage.DOWNLOAD_FINISH)

    //断开连接
    val disconnectSuccess = viewModelScope.async(Dispatchers.Main) {
        // The call runs on the Main dispatcher, and await holds this flow until it yields true or
        // false.
        disconnectResult()
    }.await()
    Timber.d("disconnect wifi result:$disconnectSuccess")

    // On false the archives are never handed on for upload.
    if (!disconnectSuccess) {
        scope.emit(
            ProgressMsg(
                context.getString(R.string.disconnect_wifi_fail),
                true
            )
        )
        return
    } else {
        scope.emit(
            ProgressMsg(
                context.getString(R.string.disconnect_wifi_success)
            )
        )
    }

    // 通知上传服务器
    scope.emit(BleLogUpToServerMsg(uav, dataFileType, startTime, endTime, uploadFiles))
}
