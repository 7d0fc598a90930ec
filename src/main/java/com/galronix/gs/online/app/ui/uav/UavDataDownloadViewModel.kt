/*
 * Drives one UAV log download from start to finish and reports each step to the LiveData as a
 * ProgressMsg. It asks the UAV to prepare the data and joins the UAV's Wi-Fi by SSID. It then
 * connects over FTP, copies the listed files into the local logger directory and disconnects the
 * Wi-Fi. Next it sends the second command and requests the device status. Finally it hands the
 * LiveData over to the server upload progress. Each failure emits a message flagged true and
 * returns early.
 */
package com.galronix.gs.online.app.ui.uav

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.viewModelScope
import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.protocol.packet.command.FTPInfoPacket
import com.galronix.gs.online.lib.protocol.packet.command.NetworkStatusPacket
import app.ftp.transfer.FtpConnector
import app.ftp.transfer.FtpDownloader
import app.storage.StoragePaths
import timber.log.Timber
import uav.control.ProgressMsg
import uav.control.UavController
import org.apache.commons.net.ftp.FTPClient
import org.apache.commons.net.ftp.FTPFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import java.io.File

suspend fun UavDataDownloadViewModel.downloadByFtpFromUav(
    emitter: LiveDataScope<ProgressMsg>,
    uav: UavController,
    startTime: Long,
    endTime: Long,
    dataFileType: Int,
    netPacket: NetworkStatusPacket,
    ftpInfo: FTPInfoPacket
) {
    try {
        emitter.emit(ProgressMsg(context.getString(R.string.request_ftp_download)))
        // Stage one of the command, called with 1. If its result is terminal, nothing else runs.
        val masg = dataUploadCommand(uav, 1, startTime, endTime, dataFileType)
        if (masg.msg.isNotEmpty()) {
            emitter.emit(masg)
        }
        if (masg.isTerminate) {
            return@downloadByFtpFromUav
        }

        //ftp기록이 저장될 로컬 현장
        val saveDir = StoragePaths.UavLoggerDir
        //목적지 디록토리 만들기
        val outDir = File(saveDir)
        if (!outDir.exists())
            outDir.mkdirs()

        val rawIp = netPacket.ipAddress
        val ipAddress = intArrayOf(
            rawIp and 0xff, rawIp ushr 8 and 0xff,
            rawIp ushr 16 and 0xff, rawIp ushr 24 and 0xff
        ).let { "${it[3]}.${it[2]}.${it[1]}.${it[0]}" }
        Timber.e("ipAddress:$ipAddress")
        uavSSID = netPacket.ssid
        // async followed by await runs connect on the IO dispatcher and suspends here until it
        // returns.
        val isConnect = viewModelScope.async(Dispatchers.IO) { connect(uavSSID) }.await()
        if (!isConnect) {
            emitter.emit(ProgressMsg(context.getString(R.string.connect_wifi_fail), true))
            return
        }

        // A fixed 30-second pause before the FTP connection is attempted.
        delay(30 * 1000)

        //ftp 접속
        val userName = ftpInfo.userName
        val password = ftpInfo.password
        val uploadPath = ftpInfo.dataPath
        val client = FTPClient()
        // The connection uses the shared FtpConnector.port and the credentials sent by the UAV.
        val result = FtpConnector.connect(client, uploadPath, ipAddress, FtpConnector.port, userName, password)
        if (!result) {
            emitter.emit(ProgressMsg(context.getString(R.string.ftp_connect_faild), true))
            return
        }
        Timber.e(context.getString(R.string.ftp_connect_success))
        emitter.emit(ProgressMsg(context.getString(R.string.ftp_connect_success)))
        //ftp접속이 되면 다운로드
        //다운로드할 파일들의 목록얻기
        val path = uploadPath.trim()
        Timber.e("path trim:$path")
        //다운로드 하려는 파일목록
        val downloadFileList = mutableListOf<Pair<String, FTPFile>>()
        // Only remote entries accepted by needUavFiles are kept, each paired with its path.
        downloadFileList.addAll(FtpDownloader.listRemoteFiles(client, path, needUavFiles))
        if (downloadFileList.isEmpty()) {
            emitter.emit(ProgressMsg(context.getString(R.string.uav_log_does_not_exist), true))
            return
        } else {
            Timber.e(context.getString(R.string.ftp_connect_success_download_log))
            emitter.emit(ProgressMsg(context.getString(R.string.ftp_connect_success_download_log)))
        }
        // reduce cannot see an empty list, because that case returned above. For example, sizes
        // 100, 200 and 300 give a total of 600.
        val totalFileSize = downloadFileList.map { it.second.size }.reduce { t, s -> t + s }
        //파일 다운로드(목록, 목적지, 전체크기)
        FtpDownloader.downloadFiles(
            client,
            downloadFileList.map { it.first },
            StoragePaths.UavLoggerDir,
            totalFileSize,
            downloadListener(client)
        )
        // The Wi-Fi is dropped after the download. If the disconnect fails, stage two and the
        // upload are skipped.
        val disconnectResult =
            viewModelScope.async(Dispatchers.IO) { disconnectWifi() }.await()
        Timber.e("disconnect wifi result:$disconnectResult")
        if (!disconnectResult) {
            emitter.emit(ProgressMsg(context.getString(R.string.disconnect_wifi_fail), true))
            return
        }
        delay(90 * 1000) //90초 대기

        emitter.emit(ProgressMsg(context.getString(R.string.uav_log_download_success)))
        Timber.e(context.getString(R.string.uav_log_download_success))

        // Stage two of the command. Its message is shown only when it is non-empty and not
        // terminal, and the flow continues either way.
        val msg2 = dataUploadCommand(uav, 2, startTime, endTime, dataFileType)
        if (msg2.msg.isNotEmpty() && !msg2.isTerminate) {
            emitter.emit(msg2)
        }
        uav.deviceStatus()
        delay(6000)

        //업로드 진행을 알리는 메쎄지를 접수한다
        val uploadResult = uploadLogToServer(uav, dataFileType)
        // From here on, the LiveData relays the messages produced by the upload source.
        emitter.emitSource(uploadResult)

    } catch (e: Exception) {
        // Any exception in the steps above ends the flow with this single failure message.
        emitter.emit(ProgressMsg(context.getString(R.string.uav_log_download_faild), true))
        Timber.e("downloadByFtpFromUav ex: $e")
    }
}
