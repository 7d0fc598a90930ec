/*
 * Downloads a flight-controller log from the UAV over a Wi-Fi hotspot the phone opens, reporting
 * each stage to the caller by emitting ProgressMsg values into the given LiveDataScope. The steps
 * run in a fixed order: the log directory is cleared, the hotspot is restarted, its SSID and
 * password are sent to the UAV, and the UAV's reply code is checked. Then file-header and
 * file-data packets from the UAV are collected into a FileTransferPacket. Once all parts arrive,
 * the file is written, the UAV is told the transfer finished, a UavLogs row is inserted and
 * EsLogAnalyze loads the file, whose callback emits the final message. Progress text and counters
 * go through the view model's shared fields packetIndex and isSuccess.
 */
package com.galronix.gs.online.app.ui.uav

import android.content.ContentValues
import android.net.Uri
import androidx.lifecycle.LiveDataScope
import timber.log.Timber
import app.storage.FileHelper
import app.storage.StoragePaths
import com.galronix.gs.online.app.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import java.io.File
import java.util.concurrent.CancellationException
import uav.control.ProgressMsg
import uav.control.UavController

/**
 * Every exit path, whether failure, rejection or exception, emits a ProgressMsg with its second
 * argument set to true before returning. startTime and endTime are taken in milliseconds and
 * stored in seconds.
 */
suspend fun UavDataDownloadViewModel_v1.downloadUavLog(scope: LiveDataScope<ProgressMsg>, uav: UavController, startTime: Long, endTime: Long, dataFileType: Int) {
    try {
        // The directory is emptied before the filter runs, so a finished download's file is the
        // only log the new transfer leaves there.
        FileHelper.clearDir(File(StoragePaths.getUavLoggerDir()))
        StoragePaths.getFileFilter().invoke(File(StoragePaths.getUavLoggerDir()))
        // Resets the shared receive flag before any network step starts.
        isReceiveDataReady = false
        wifiApAdmin.closeWifiAp(context) //关闭之前打开的wifi热点，这里有获取热点操作，所以增加时间处理。
        delay(2000)
        //打开wifi热点，获取热点信息，返回热点ssid和密码
        val wifiHotspot =
            withTimeoutOrNull(5000) {
                // If the hotspot details do not arrive within 5 seconds, withTimeoutOrNull yields
                // null, which the check below treats as a failed hotspot.
                hotspotPair()
            }
        if (wifiHotspot == null) {
            scope.emit(ProgressMsg(context.getString(R.string.create_wifi_hotspot_faild), true))
            return
        }
        scope.emit(ProgressMsg(context.getString(R.string.create_wifi_hotspot_success)))
        delay(5000)   //延时5秒，是要让AP热点工作起来
        //将open状态发送给飞控，并询问飞控响应情况
        scope.emit(ProgressMsg(context.getString(R.string.request_uav_connect_hotsport)))
        // The SSID and password each get a trailing NUL character before sending. If the UAV does
        // not answer within 10 seconds, the result is null.
        val wifiConnectResponse = withTimeoutOrNull(10000) {
            wifiConnectResponsePacket(wifiHotspot.first + Char(0x00), wifiHotspot.second + Char(0x00))
        }
        if (wifiConnectResponse == null) {
            // A timeout shows a no-network warning when no SIM card is present, and a UAV-timeout
            // message otherwise.
            if (hasSimCard()) {
                scope.emit(ProgressMsg(context.getString(R.string.uav_response_timeout), true))
            } else {
                scope.emit(ProgressMsg(context.getString(R.string.no_network_warn), true))
            }
            return
        }
        // Codes 1 to 5 each emit their own rejection and stop. The when has no else branch, so a
        // code outside 0 to 5 falls through to the transfer phase without emitting the accept
        // message.
        when (wifiConnectResponse.response) {
            0 -> scope.emit(ProgressMsg(context.getString(R.string.uav_accept_connect_hotsport)))
            1 -> {
                scope.emit(ProgressMsg(context.getString(R.string.uav_reject_not_ready), true))
                return
            }
            2 -> {
                scope.emit(ProgressMsg(context.getString(R.string.uav_reject_not_allow), true))
                return
            }
            3 -> {
                scope.emit(ProgressMsg(context.getString(R.string.ssid_pwd_too_long), true))
                return
            }
            4 -> {
                scope.emit(ProgressMsg(context.getString(R.string.ssid_empty), true))
                return
            }
            5 -> {
                scope.emit(ProgressMsg(context.getString(R.string.internal_data_error), true))
                return
            }
        }
        // 传输状态，在收集数据包时填充
        var fileTransfer: FileTransferPacket? = null
        // Set when the header arrives; every elapsed-time figure below is measured from it.
        var startTransformTime: Long? = null
        // Only the two file-transfer packet types reach the collector; all other UAV packets are
        // dropped here.
        val packetFlow = uav.packets()
            .filter {
                //判断是否是飞控日志传输包，如果不是直接舍弃
                if (it is FileTransferHeaderPacket || it is FileTransferPacket) {
                    return@filter true
                }
                return@filter false
            }
        // The function stays inside collect for as long as the packet flow keeps emitting.
        // Finishing a download does not break out of it.
        packetFlow.collect {
            val fileTransferInfo: String
            val fileTransferMsg: String
            when (it) {
                is FileTransferHeaderPacket -> {   //文件传输头包信息
                    //每个传输包都要将这个头进行填充
                    fileTransfer = FileTransferPacket(it.totalPacketNumber!!)
                    startTransformTime = System.currentTimeMillis()
                    // A one-part file starts with zeroed timing values because no time has passed
                    // yet. A multi-part file reports 0 percent and the current packetIndex.
                    if (it.totalPacketNumber == 1) {
                        fileTransferInfo =
                            context.getString(R.string.data_file_transfer_start_info).format(it.totalPacketNumber)
                        fileTransferMsg =
                            context.getString(R.string.uav_small_data_file_start_transfer_info)
                                .format(
                                    it.totalPacketNumber,
                                    "0.0",
                                    0.0
                                )
                        scope.emit(
                            ProgressMsg(
                                fileTransferInfo,
                                fileTransferMsg = fileTransferMsg
                            )
                        )
                    } else {
                        fileTransferInfo =
                            context.getString(R.string.log_file_transfer_start_info).format(it.totalPacketNumber)
                        fileTransferMsg = context.getString(R.string.uav_big_data_file_start_transfer_msg)
                            .format(it.totalPacketNumber, packetIndex)
                        // 因为日志文件是大文件，这就要先记录进度，再发送进度
                        scope.emit(
                            ProgressMsg(
                                fileTransferInfo,
                                progressPercent = 0,
                                fileTransferMsg = fileTransferMsg,
                                packetIndex = packetIndex
                            )
                        )
                    }
                }
                is FileTransferPacket -> {   //文件传输包信息
                    // Data packets that arrive before any header have no state to fill and are
                    // ignored.
                    if (fileTransfer == null) return@collect
                    // Packets without a sequence number are skipped. Inside apply, this is the
                    // sequence number used to place the part.
                    it.sequence?.apply {
                        fileTransfer!!.setPacket(this, it.packet!!)
                        //判断文件是否下载完成
                        if (fileTransfer!!.isDownloadFinished) {
                            // The output path is the same directory that was cleared at the start.
                            val fileDir = StoragePaths.getUavLoggerDir()   //获取全路径
                            val fileName = StoragePaths.uavLogFileName
                            val outFile = File(fileDir, fileName)
                            // The file is written before the UAV is told the transfer finished and
                            // before the database row points at it.
                            fileTransfer!!.toFile(outFile)
                            //告知飞控下载完毕
                            uav.writeUpApplicationLayer(FileTransferFinishedPacket())
                            val values = ContentValues()
                            // Both times are stored in whole seconds using integer division, so
                            // 90500 ms becomes 90.
                            values.put(UavLogs.START_TIME, startTime / 1000)
                            values.put(UavLogs.END_TIME, endTime / 1000)
                            values.put(UavLogs.LOG_FILES, outFile.absolutePath)
                            values.put(UavLogs.UAV_SN, uav.UavInfo.aUavSn)
                            values.put(UavLogs.SOFTWARE_VERSION, uav.UavInfo.aUavSoftwareVersion.toString())
                            values.put(UavLogs.HARDWARE_VERSION, uav.UavInfo.aUavHardwareVersion.toString())
                            // The non-null assertion below assumes the insert returns a row Uri.
                            // That Uri is passed to the loader and later emitted in the final
                            // message.
                            val uri = context.contentResolver.insert(UavLogs.CONTENT_URI, values)
                            //加载飞控日志数据到数据库
                            EsLogAnalyze.loadData(
                                context,
                                uri!!,
                                Uri.fromFile(outFile),
                                object : TaskListener {
                                    // Only callbacks for the load-data task are handled; callbacks
                                    // with any other task name are ignored.
                                    override fun onResult(taskName: String, result: Result?) {
                                        if (taskName == Constants.UI.loadDataTaskInfo) {
                                            // A null result counts as success, the same as a
                                            // result whose isSuccess is true.
                                            if (result == null || result.isSuccess) {
                                                val finishInfo =
                                                    context.getString(R.string.data_file_transfer_finished_info)
                                                        .format(fileTransfer!!.totalPacketNumber, packetIndex)
                                                val finishMsg = context.getString(R.string.uav_data_file_finished_msg)
                                                    .format(fileTransfer!!.totalPacketNumber, packetIndex)
                                                //从获取头文件到数据完成所用的时间,頭文件没有起始的0包耗时，所以这里加一秒，将这1包的耗时加上
                                                val totalTime = (
                                                        (System.currentTimeMillis()
                                                            - startTransformTime!!)
                                                                + 1000) / 1000
                                                // onResult is not a suspend function, so runBlocking
                                                // is used to call the suspending emit, blocking the
                                                // callback's thread until it returns.
                                                runBlocking {
                                                    scope.emit(
                                                        ProgressMsg(
                                                            finishInfo,
                                                            100,
                                                            finishMsg,
                                                            true,
                                                            uri,
                                                            fileTransfer!!.totalPacketNumber,
                                                            totalTime.toInt(),
                                                            packetIndex
                                                        )
                                                    )
                                                }
                                            } else {
                                                // On a failed load, the inserted row and the written
                                                // file are both removed, and the result's error goes
                                                // into the emitted message.
                                                isSuccess = false
                                                context.contentResolver.delete(uri, null, null)
                                                if (outFile.exists()) {
                                                    outFile.delete()
                                                }
                                                val finishInfo =
                                                    context.getString(R.string.uav_data_file_parser_err).format(
                                                        fileTransfer!!.totalPacketNumber, packetIndex
                                                    )
                                                //从获取头文件到数据完成所用的时间,頭文件沒有起始的0包耗时，所以这里加一秒，将这1包的耗时加上
                                                val totalTime = (
                                                        (System.currentTimeMillis() - startTransformTime!!) + 1000) / 1000
                                                runBlocking {
                                                    scope.emit(
                                                        ProgressMsg(
                                                            finishInfo,
                                                            100,
                                                            fileTransferMsg = null,
                                                            locationEnd = true,
                                                            errorInfo = result.error,
                                                            totalPacketNumber = fileTransfer!!.totalPacketNumber,
                                                            sumDownloadTime = totalTime.toInt(),
                                                            packetIndex = packetIndex
                                                        )
                                                    )
                                                }
                                            }
                                        }
                                    }
                                })
                        } else {
                            // A file that is still incomplete reports timing when it has one part
                            // and a percentage otherwise.
                            when (fileTransfer!!.totalPacketNumber) {
                                1 -> {
                                    val fileTransferInfo =
                                        context.getString(R.string.data_file_transfer_start_info)
                                            .format(fileTransfer!!.totalPacketNumber!!)
                                    val sendTime = System.currentTimeMillis()
                                    //接收文件的数据所耗费的时间
                                    val spendTime = (sendTime - startTransformTime!!).toDouble()/1000
                                    val totalSpendTime = spendTime * fileTransfer!!.totalPacketNumber!!
                                    val fileTransferMsg =
                                        context.getString(R.string.uav_small_data_file_start_transfer_info)
                                            .format(fileTransfer!!.totalPacketNumber!!,spendTime.toString(), totalSpendTime)
                                    scope.emit(
                                        ProgressMsg(
                                            fileTransferInfo,
                                            progressPercent = 0,
                                            fileTransferMsg = fileTransferMsg,
                                            totalPacketNumber = fileTransfer!!.totalPacketNumber!!
                                        )
                                    )
                                }
                                else -> {
                                    // Marks the multi-part transfer as going well and records the
                                    // latest sequence number in the shared packetIndex.
                                    isSuccess = true
                                    packetIndex = sequence!!
                                    val fileTransferMsg = context.getString(R.string.uav_big_data_file_start_transfer_msg)
                                        .format(fileTransfer!!.totalPacketNumber!!, packetIndex)
                                    // The transfer's progress value is multiplied by 100 before it
                                    // is emitted. If it reports 0.25, the message carries 25.
                                    scope.emit(
                                        ProgressMsg(
                                            fileTransferMsg = fileTransferMsg,
                                            totalPacketNumber = fileTransfer!!.totalPacketNumber!!,
                                            progressPercent = (fileTransfer!!.progressPercent!!* 100),
                                            packetIndex = packetIndex
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
                else -> {}
            }
        }
    } catch (ex: java.lang.Exception) {
        // A CancellationException is reported as a network error, and any other exception as a
        // failed log download. Both emit a final message with the second argument true.
        if (ex is CancellationException) {
            scope.emit(ProgressMsg(context.getString(R.string.network_error), true))
        } else {
            scope.emit(ProgressMsg(context.getString(R.string.uav_log_download_faild), true))
        }
        // The exception is logged in both cases, after the message is emitted.
        Timber.e("downloadUavLog ex: $ex")
    }
}
