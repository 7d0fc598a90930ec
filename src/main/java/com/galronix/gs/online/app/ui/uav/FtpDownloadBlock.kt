/*
 * Runs the FTP-based UAV data download as a suspend extension on LiveDataScope, emitting stage,
 * progress and message objects to observers as it goes. It creates the logger directory, waits on
 * the view model for the hotspot named apName, pauses, then connects with SftpUtils for each FTP
 * entry whose moduleType matches dataFileType. Each successful connection hands off to
 * model.handleFtpSuccess, whose LiveData is forwarded through emitSource. A failed connection
 * emits a terminating message and calls handleDisconnectWifi, and any exception emits a
 * terminating failure message.
 */
package com.galronix.gs.online.app.ui.uav

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.viewModelScope
import com.galronix.gs.online.app.R
import app.ble.device.Device
import app.storage.StoragePaths
import app.upload.action.UploadStage
import com.galronix.gs.online.app.ui.log.FileTransferProgress
import com.galronix.gs.online.app.utils.SftpUtils
import com.galronix.lib.unicom.protocol.packet.dev.FTPInfoStatusPacket_v2
import timber.log.Timber
import uav.control.ProgressMsg
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import java.io.File

/**
 * 封装 FTP 类型的无人机数据下载流程逻辑，结果通过 LiveDataScope 发送
 */
class FtpDownloadBlock(
    private val model: UavDataDownloadByBleViewModel,
    private val packet: FTPInfoStatusPacket_v2,
    private val apName: String,
    private val dataFileType: Int,
    private val ipAddress: String,
    private val uav: Device,
    private val startTime: Long,
    private val endTime: Long
) {
    /**
     * Must be called inside a liveData builder, since emit and emitSource come from the receiver
     * scope; after the first three emissions it returns quietly when the packet's FTP list is
     * null.
     */
    suspend fun LiveDataScope<Any>.download() {
        try {
            // 1. 开始
            emit(UploadStage.CONNECT_WIFI)
            delay(200)
            emit(FileTransferProgress(progress = 0))
            delay(200)
            emit(ProgressMsg(model.context.getString(R.string.request_ftp_download)))
            Timber.i("stageDownload::FTP_START")

            // 2. 确保目录存在
            val path = StoragePaths.getUavLoggerDir()
            val dir = File(path)
            if (!dir.exists()) dir.mkdirs()

            // 3. 检查 FTP 配置
            if (packet.ftpInfoStatusList == null) return
            // 连接wifi热点
            emit(ProgressMsg(model.context.getString(R.string.connect_wifi_hint)))
            // Runs the Wi-Fi check on the main dispatcher in viewModelScope and suspends here
            // until it reports true or false.
            val res = model.viewModelScope.async(Dispatchers.Main) { checkWifiConnected() }
            val isSuccess = res.await()
            if (!isSuccess) {
                // 未连接上wifi热点
                emit(
                    ProgressMsg(
                        model.context.getString(R.string.connect_wifi_fail),
                        isTerminate = true
                    )
                )
                // Stops after a Wi-Fi failure without trying any FTP entry; the terminating
                // message is the last thing emitted.
                return
            }
            // 成功连接wifi
            emit(ProgressMsg(model.context.getString(R.string.connect_wifi_success)))
            // A fixed 30-second pause separates the hotspot success message from the download
            // stage and the first SFTP connection.
            delay(30000)
            emit(UploadStage.DOWNLOAD)
            // 4. 遍历 FTP 配置
            for (ftpInfo in packet.ftpInfoStatusList!!) {
                // 根据模块类型下载
                if (
                    (dataFileType == 3 && ftpInfo.moduleType == 1) ||
                    ((dataFileType == 1 || dataFileType == 2) && ftpInfo.moduleType == 0)
                ) {
                    // Entries are chosen by type: dataFileType 3 takes moduleType 1, and types 1
                    // or 2 take moduleType 0, so dataFileType 2 skips a moduleType 1 entry; a null
                    // userName, password or dataPath throws and lands in the catch below.
                    val ftp = SftpUtils.connect(
                        ipAddress,
                        ftpInfo.userName!!,
                        ftpInfo.password!!
                    )
                    Timber.i("downloadUavLog::ftp=$ftp,userName=${ftpInfo.userName},ipAddress=$ipAddress")
                    if (ftp != null) {
                        // FTP 连接成功，调用 handler
                        val data = model.handleFtpSuccess(
                            uav = uav,
                            ftp = ftp,
                            dataPath = ftpInfo.dataPath!!,
                            dataFileType = dataFileType,
                            startTime = startTime,
                            endTime = endTime,
                            finished = true
                        )
                        // emitSource drops any source added earlier, so when several entries
                        // match, only the last connected entry's results keep reaching observers.
                        emitSource(data)
                    } else {
                        // 5. FTP连接失败
                        emit(
                            ProgressMsg(
                                model.context.getString(R.string.ftp_connect_faild),
                                isTerminate = true
                            )
                        )
                        // wifi 断开
                        model.handleDisconnectWifi(
                            dataFileType,
                            startTime,
                            endTime
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // 6. 异常
            emit(
                ProgressMsg(
                    model.context.getString(R.string.uav_log_download_faild),
                    isTerminate = true
                )
            )
            Timber.e("downloadByFtpFromUav ex: $e")
        }
    }

    private suspend fun checkWifiConnected(): Boolean {
        return model.isWifiConnected(apName)
    }
}
