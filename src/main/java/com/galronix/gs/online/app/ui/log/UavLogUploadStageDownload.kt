/*
 * Runs the download stage of a UAV log upload as a LiveData producer. It emits stage markers and
 * ProgressMsg values, asks the UAV to start FTP through dataUploadCommand, checks Wi-Fi through
 * viewModel.isConnect on the main dispatcher, waits, then opens SFTP sessions with the credentials
 * carried by the packet. A successful session's LiveData from handleFtpSuccess is forwarded with
 * emitSource. A failed session emits a terminating message and calls handleDisconnectWifi. The
 * stage returns early when the command result is terminating or Wi-Fi is not connected.
 */
package com.galronix.gs.online.app.ui.log

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.viewModelScope
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.utils.SftpUtils
import com.galronix.gs.online.lib.protocol.packet.command.FTPInfoPacket
import com.galronix.gs.online.lib.protocol.packet.command.FTPInfoPacketV2
import app.struct.packet.Packet
import app.upload.action.UploadStage
import uav.control.ProgressMsg
import uav.control.UavController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import timber.log.Timber
/**
 * ipAddress is a packed IPv4 address with the first octet in the highest byte; startTime and
 * endTime pass unchanged to the command, success and disconnect handlers.
 */
internal suspend fun LiveDataScope<Any>.stageDownload(
            viewModel: UavLogUploadViewModel,
            ipAddress: Int,
            ssid: String,
            dataFileType: Int,
            uav: UavController,
            startTime: Long,
            endTime: Long,
            packet: Packet
) {
    Timber.i("stageDownload::ipAddress${ipAddress} ssid${ssid} dataFileType${dataFileType}")
    emit(UploadStage.CONNECT_WIFI)
    delay(200)
    emit(FileTransferProgress(progress = 0))
    delay(200)

    // 往uav 发送ftp START
    emit(
        ProgressMsg(
            msg = viewModel.context.getString(R.string.request_ftp_download)
        )
    )
    Timber.i("stageDownload::FTP_START")
    val msgPacket =
        viewModel.dataUploadCommand(
            uav,
            1,
            startTime = startTime,
            endTime = endTime,
            dataFileType = dataFileType
        )
    // An empty message is not emitted, but isTerminate is still checked below.
    if (msgPacket.msg.isNotEmpty()) {
        emit(msgPacket)
    }
    if (msgPacket.isTerminate) {
        return
    }

    // 开始连wifi
    val ipAddressText =
        "${(ipAddress ushr 24) and 0xFF}.${(ipAddress ushr 16) and 0xFF}.${(ipAddress ushr 8) and 0xFF}.${(ipAddress and 0xFF)}"
    Timber.e("ipAddress:$ipAddressText")
    viewModel.uavSSID = ssid
    emit(
        ProgressMsg(
            msg = viewModel.context.getString(R.string.connect_wifi_hint)
        )
    )

    // isConnect shows its dialog, so it runs on the main thread inside viewModelScope and is
    // awaited at once; this stage suspends until the check returns.
    val connected = viewModel.viewModelScope.async(Dispatchers.Main) {
        viewModel.isConnect()
    }.await()

    if (!connected) {
        emit(
            ProgressMsg(
                msg = viewModel.context.getString(R.string.connect_wifi_fail),
                isTerminate = true
            )
        )
        return
    }
    emit(
        ProgressMsg(
            msg = viewModel.context.getString(R.string.connect_wifi_success)
        )
    )
    // A fixed 30-second pause comes after the Wi-Fi success message and before the DOWNLOAD stage
    // and the first SFTP connect.
    delay(30000)
    emit(UploadStage.DOWNLOAD)

    // Each branch below assigns these from its own packet fields before connecting.
    var userName: String
    var password: String
    var dataPath: String

    // Only the two FTP info packet types lead to a download; any other packet ends the stage with
    // no further message.
    when (packet) {
        is FTPInfoPacket -> {
            userName = packet.userName
            password = packet.password
            dataPath = packet.dataPath
            val ftp = SftpUtils.connect(
                ipAddressText,
                userName,
                password
            )
            if (ftp != null) {
                // The last argument is true on both packet paths; the emitted values come from the
                // source LiveData from now on.
                emitSource(
                    viewModel.handleFtpSuccess(
                        uav,
                        ftp,
                        dataPath,
                        dataFileType,
                        startTime,
                        endTime,
                        true
                    )
                )
            } else {
                emit(
                    ProgressMsg(
                        msg = viewModel.context.getString(R.string.ftp_connect_faild),
                        isTerminate = true
                    )
                )
                // There is no return here, but the when ends, so the stage ends after the
                // disconnect.
                viewModel.handleDisconnectWifi(uav, dataFileType, startTime, endTime)
            }
        }
        is FTPInfoPacketV2 -> {
            for (ftpInfo in packet.ftpInfos) {
                Timber.i("FTPInfoPacketV2::ftpInfo=${ftpInfo.moduleName};dataFileType=$dataFileType,path=${ftpInfo.dataPath}")
                // The filter keeps dataFileType 3 with moduleName 1, and dataFileType 1 or 2 with
                // moduleName 0; for example, type 2 with moduleName 1 is skipped, and any other
                // dataFileType skips every entry.
                if ((dataFileType == 3 && ftpInfo.moduleName == 1 || (dataFileType == 1 || dataFileType == 2) && ftpInfo.moduleName == 0).not()
                ) continue
                // Type 3 is passed to handleFtpSuccess as 1, while handleDisconnectWifi below
                // still gets the unmapped dataFileType.
                val fileType = if (dataFileType == 3) 1 else dataFileType
                userName = ftpInfo.userName
                password = ftpInfo.password
                dataPath = ftpInfo.dataPath

                val ftp = SftpUtils.connect(
                    ipAddressText,
                    userName,
                    password
                )
                Timber.i("FTPInfoPacketV2::ftp=${ftp}")
                if (ftp != null) {
                    // Each matching entry connects in turn; a later emitSource replaces the
                    // earlier source in this LiveDataScope.
                    emitSource(
                        viewModel.handleFtpSuccess(
                            uav,
                            ftp,
                            dataPath,
                            fileType,
                            startTime,
                            endTime,
                            true
                        )
                    )
                } else {
                    // The loop goes on to the remaining entries even after this terminating
                    // message.
                    emit(
                        ProgressMsg(
                            msg = viewModel.context.getString(R.string.ftp_connect_faild),
                            isTerminate = true
                        )
                    )
                    viewModel.handleDisconnectWifi(uav, dataFileType, startTime, endTime)
                }
            }
        }
        else -> {
            return
        }
    }
}
