/*
 * Pulls UAV log files over FTP as a suspend extension on a LiveData builder scope, emitting
 * ProgressMsg updates along the way. It sends a start command (code 1) through the view model,
 * logs in with the FTPInfoPacket credentials, lists the wanted remote files and downloads them
 * into the logger directory. It then sends a finish command (code 2), closes the Wi-Fi hotspot and
 * hands the LiveData over to the server upload source. Each early return skips all later steps.
 */
package com.galronix.gs.online.app.ui.uav

import androidx.lifecycle.LiveDataScope
import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.protocol.packet.command.FTPInfoPacket
import app.storage.StoragePaths
import app.ftp.transfer.FtpConnector
import app.ftp.transfer.FtpDownloader
import uav.control.ProgressMsg
import uav.control.UavController
import kotlinx.coroutines.delay
import n.a.a.a.f.c
import timber.log.Timber
import java.io.File

private suspend fun LiveDataScope<ProgressMsg?>.downloadByFtpFromUav(
    uavDataDownloadViewModel: UavDataDownloadViewModel_v1,
    uav: UavController, startTime: Long, endTime: Long, dataFileType: Int,
    ftpInfo: FTPInfoPacket, ipAddress: String
) {
    try {
        emit(ProgressMsg(uavDataDownloadViewModel.context.getString(R.string.request_ftp_download)))
        // Code 1 opens the transfer. Its message is shown whenever it is non-empty, even if the
        // flow goes on.
        val cmdResult = uavDataDownloadViewModel.dataUploadCommand(uav, 1, startTime, endTime, dataFileType)
        if (cmdResult.msg.isNotEmpty()) {
            emit(cmdResult)
        }
        if (cmdResult.terminate) return
        val saveRootDir = StoragePaths.getUavLoggerDir()
        val rootDir = File(saveRootDir)
        // mkdirs also creates missing parent directories. Its boolean result is not checked.
        if (!rootDir.exists()) {
            rootDir.mkdirs()
        }


        val userName = ftpInfo.userName
        val password = ftpInfo.password
        val rootPath = ftpInfo.dataPath

        val ftpClient = c()
        // A false result ends the flow with a flagged message before any listing is done.
        val connect = FtpConnector.connect(ftpClient, rootPath, ipAddress, FtpConnector.getDefaultPort(), userName, password)
        if (!connect) {
            emit(ProgressMsg(uavDataDownloadViewModel.context.getString(R.string.ftp_connect_faild), true))
            return
        }


        Timber.e(uavDataDownloadViewModel.context.getString(R.string.ftp_connect_success))
        emit(ProgressMsg(uavDataDownloadViewModel.context.getString(R.string.ftp_connect_success)))

        Timber.e("path trim:${rootPath.trim()}")
        // The path is trimmed for listing but passed untrimmed to connect. NeedUavFiles selects
        // which entries are returned.
        val filesList = FtpDownloader.listRemoteFiles(ftpClient, rootPath.trim(), NeedUavFiles())
        //没有日志可拷贝
        if (filesList.isEmpty()) {
            emit(ProgressMsg(uavDataDownloadViewModel.context.getString(R.string.uav_log_does_not_exist), true))
            return
        }

        Timber.e(uavDataDownloadViewModel.context.getString(R.string.ftp_connect_success_download_log))
        emit(ProgressMsg(uavDataDownloadViewModel.context.getString(R.string.ftp_connect_success_download_log)))
        //下载前，预先计算下载的大小
        val fileNames = filesList.map { it.first }
        // The empty check above matters here, because reduce throws on an empty list. For example,
        // sizes 10 and 30 give a totalSize of 40, which is passed to downloadFiles.
        var totalSize = filesList.map { it.second.c() }.reduce { acc, size -> acc + size }

        FtpDownloader.downloadFiles(ftpClient, fileNames, StoragePaths.getUavLoggerDir(), totalSize, DownloadFilesListener(ftpClient))

        //等待下载完成
        delay(5000)

        // Success is reported after a fixed pause, not from a listener callback.
        emit(ProgressMsg(uavDataDownloadViewModel.context.getString(R.string.uav_log_download_success)))

        Timber.e(uavDataDownloadViewModel.context.getString(R.string.uav_log_download_success))
        val cmdResult2 = uavDataDownloadViewModel.dataUploadCommand(uav, 2, startTime, endTime, dataFileType)
        if (cmdResult2.msg.isNotEmpty()) {
            emit(cmdResult2)
        }
        if (cmdResult2.terminate) return
        // The hotspot is closed only if the finish command did not terminate. The following pause
        // runs before the upload starts.
        uavDataDownloadViewModel.wifiApAdmin.closeWifiAp(uavDataDownloadViewModel.context)
        delay(6000)

        // After emitSource, later values come from the LiveData returned by uploadLogToServer.
        emitSource(uavDataDownloadViewModel.uploadLogToServer(uav, dataFileType))
    } catch (ex: Exception) {
        // Any exception from the steps above ends the flow with one flagged failure message.
        emit(ProgressMsg(uavDataDownloadViewModel.context.getString(R.string.uav_log_download_faild), true))
        Timber.e("downloadByFtpFromUav ex: $ex")
    }
}
