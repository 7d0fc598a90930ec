/*
 * Runs a UAV log download step by step and reports progress, messages and stages into a
 * LiveDataScope. It clears the local logger directory and disconnects Wi-Fi. It then waits for the
 * UAV's Wi-Fi connect response, and either a timeout or a terminating response ends the run. Next
 * it waits for the network-status and FTP-info packets side by side, sends the upload command and
 * collects this UAV's progress messages. Any exception is reported as a download failure.
 */
package com.galronix.gs.online.app.ui.log

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.viewModelScope
import com.galronix.gs.online.app.R
import app.storage.FileHelper
import app.storage.StoragePaths
import app.struct.packet.Packet
import com.galronix.gs.online.lib.protocol.packet.BasePacket
import kotlin.jvm.internal.Ref
import app.upload.action.StorageTarget
import app.upload.action.UploadStage
import uav.control.ProgressMsg
import uav.control.responseMsg
import uav.control.UavController
import com.google.gson.Gson
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber
import java.io.File

/**
 * 下载日志
 */
internal suspend fun UavLogUploadViewModel.downloadUavLog(
    scope: LiveDataScope<Any>,
    action: StorageTarget,
    uav: UavController,
    dataFileType: Int,
    startTime: Long,
    endTime: Long
) {
    // Bundles the view model and call arguments for downloadUavLogBlock, ftpInfoPacket and the
    // progress collector.
    val outer = DownloadUavLogLambda(this, action, uav, dataFileType, startTime, endTime)
    try {
        changeAction(action)
        val path = StoragePaths.getUavLoggerDir()
        FileHelper.clearDir(File(path))

        //下载日志等待传输就绪
        isReceiveDataReady = false

        disconnectWifi()

        // Waits 60000 ms; a timeout yields null.
        val wifiConnect =
            withTimeoutOrNull(60000L) { awaitWifiConnectResponsePacket(uav) }
        Timber.i("downloadUavLog::wifiConnect=$wifiConnect")
        if (wifiConnect == null) {
            scope.emit(ProgressMsg(context.getString(R.string.uav_response_timeout), true))
            return
        }
        val connect = wifiConnect.responseMsg(context)
        Timber.i("downloadUavLog::isTerminate=${connect.isTerminate}")
        // 这里只发送消息文本
        if (connect.msg.isNotEmpty())
            scope.emit(connect.msg)

        if (connect.isTerminate) {
            return
        }
        // These three jobs run in viewModelScope, not the caller's scope, and start before either
        // packet is awaited.
        viewModelScope.launch { scope.downloadUavLogBlock(outer) }
        val resultD = viewModelScope.async  {
            awaitNetworkStatusPacket(uav)
        }

        val resultF = viewModelScope.async  {
            ftpInfoPacket(outer)
        }

        // A result that is not a Packet throws ClassCastException, which the catch below turns
        // into the failure message.
        val netPacket = resultD.await() as Packet
        Timber.i("netPacket:$netPacket;" + Gson().toJson(netPacket))
        val ftpPacket = resultF.await() as Packet
        Timber.i("ftpPacket:$ftpPacket")

        scope.emit(UploadStage.DATA_PREPARE)
        delay(200)

        scope.emit(
            ProgressMsg(
                context.getString(R.string.request_uav_upload_data)
            )
        )
        // As with the connect response, only a non-empty msg is emitted, and a terminating result
        // stops here.
        val uploadCommand = dataUploadCommand(uav, 0, startTime, endTime, dataFileType)
        if (uploadCommand.msg.isNotEmpty())
            scope.emit(uploadCommand)

        if (uploadCommand.isTerminate) {
            return
        }
        // Only packets whose uavId equals this UAV's id reach the collector.
        DataUploadProgressFilterFlow(uav.receiveMessages().filter {
            (it as? BasePacket)?.uavId == uav.getUavId()
        }).collect(
            DataUploadProgressCollector(
                outer, scope, netPacket, Ref.ObjectRef<Packet>().apply { element = ftpPacket }
            )
        )
    } catch (e: Exception) {
        scope.emit(
            ProgressMsg(
                context.getString(R.string.uav_log_download_faild),
                true
            )
        )
        Timber.i("downloadUavLog ex: $e")
    }
}
