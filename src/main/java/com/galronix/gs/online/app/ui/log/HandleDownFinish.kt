/*
 * Finishes a log download by zipping local logs, closing the SFTP link and asking to drop the UAV
 * access point. Each step is reported through the LiveData scope: the download-finished stage,
 * then a progress message, then a LogUpToServerMsg with the UAV, file type, time range and
 * archives.
 */
package com.galronix.gs.online.app.ui.log

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.viewModelScope
import app.ftp.transfer.LogArchiver
import app.upload.action.UploadStage
import app.storage.StoragePaths
import uav.control.ProgressMsg
import uav.control.UavController
import com.galronix.gs.online.app.R
import com.jcraft.jsch.ChannelSftp
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import timber.log.Timber
suspend fun UavLogUploadViewModel.handleDownFinish(
    scope: LiveDataScope<Any>,
    dataFileType: Int,
    uav: UavController,
    ftp: ChannelSftp?,
    startTime: Long,
    endTime: Long
) {
    // Type 2 zips record logs, and any other value zips expired logs, both from the logger
    // directory for this UAV id.
    val fileList: List<File> = when (dataFileType) {
        2 -> LogArchiver.zipRecordLogs(uav.getUavId().toLong(), File(StoragePaths.getUavLoggerDir()))
        else -> LogArchiver.zipExpiredLogs(uav.getUavId().toLong(), File(StoragePaths.getUavLoggerDir()))
    }

    Timber.i("handleDownFinish::")
    // A null ftp or a failed close throws here and is swallowed, so the stage report still
    // follows.
    try {
        ftp!!.session.disconnect()
        ftp.disconnect()
    } catch (e: Exception) {
        //忽略异常
    }

    scope.emit(UploadStage.DOWNLOAD_FINISH)

    //断开无人机AP连接
    val disconnectWifiResult = viewModelScope.async(Dispatchers.Main) {
        disconnectResult()
    }.await()
    Timber.e("disconnect wifi result:$disconnectWifiResult")
    // On failure no upload message is emitted.
    if(!disconnectWifiResult){
        scope.emit(ProgressMsg(context.getString(R.string.disconnect_wifi_fail), true))
        return
    }else{
        scope.emit(ProgressMsg(context.getString(R.string.disconnect_wifi_success)))
    }

    val msg = LogUpToServerMsg(uav, dataFileType, startTime, endTime, fileList)
    scope.emit(msg)
}
