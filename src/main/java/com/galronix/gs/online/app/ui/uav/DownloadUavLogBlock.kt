/*
 * Runs one BLE log download as a fixed sequence that emits progress into a LiveData scope. It
 * clears the local logger directory, asks the UAV to turn on its AP, and fetches network and FTP
 * status. It then requests the upload for the encoded time range and hands the filtered packet
 * flow to a collector. The collector receives this block, the scope and both status packets. A
 * null reply to the upload request ends the run with a timeout message, and any exception ends it
 * with one error message.
 */
package com.galronix.gs.online.app.ui.uav

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.viewModelScope
import ble.pair.dataUploadTopApp
import ble.pair.turnOnDeviceAp
import app.ble.device.Device
import app.ble.device.DeviceRegistry
import app.ftp.transfer.FileTimeParser
import app.upload.action.StorageTarget
import app.upload.action.UploadStage
import uav.control.ProgressMsg
import uav.control.responseMsg
import app.storage.FileHelper
import app.storage.StoragePaths
import com.galronix.gs.online.app.R
import com.galronix.lib.unicom.protocol.packet.dev.FTPInfoStatusPacket_v2
import com.galronix.lib.unicom.protocol.packet.dev.NetworkStatusPacket_v2
import com.galronix.lib.unicom.protocol.packet.dev.OperationCommandResponsePacket
import com.google.gson.Gson
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import timber.log.Timber
import java.io.File
import java.util.concurrent.CancellationException

/**
 * Downloads the UAV logs over BLE: asks the UAV to open its AP, reads its network and
 * FTP status, requests the data upload for the time range and collects the incoming packets.
 * Progress and errors are emitted to the given scope.
 */
class DownloadUavLogBlock internal constructor(
    internal val viewModel: UavDataDownloadByBleViewModel,
    internal val dataFileType: Int,
    internal val action: StorageTarget,
    internal val uav: Device,
    internal val startTime: Long,
    internal val endTime: Long,
) {

    /**
     * Suspends until the collector finishes or an error ends the run. Every failure path emits a
     * ProgressMsg with its second argument true instead of rethrowing.
     */
    internal suspend fun run(scope: LiveDataScope<Any>) {
        // Requires DeviceRegistry.currentDevice to hold a device: the !! runs before the try, so a
        // null here throws out of run.
        Timber.i(
            "downloadUavLog::currentDevice=${DeviceRegistry.currentDevice.get()!!.bleName};${DeviceRegistry.currentDevice?.get()!!.deviceId}；dataFileType=$dataFileType"
        )
        viewModel.changeAction(action)
        try {
            // Empties the logger directory before anything is requested, then applies fileFilter
            // to that same directory.
            FileHelper.clearDir(File(StoragePaths.getUavLoggerDir()))
            StoragePaths.fileFilter.invoke(File(StoragePaths.getUavLoggerDir()))

            val apMsg = viewModel.context.getString(R.string.request_uav_open_ap)
            scope.emit(ProgressMsg(apMsg))

            // The AP reply is only logged; a null or failing response does not stop the sequence.
            val apTurnOnRes = turnOnDeviceAp(uav, 20000) as OperationCommandResponsePacket?
            Timber.i("downloadUavLog::apTurnOnRes=${apTurnOnRes?.commandResponse}")

            // The network and FTP packets are fetched one after the other, each awaited before the
            // next starts; each waits for its packet or throws, and both are handed to the
            // collector as they are.
            val deferredNet = viewModel.viewModelScope.async { fetchNetworkPacket() }
            val netPacket = deferredNet.await() as NetworkStatusPacket_v2?
            Timber.i(
                "downloadUavLog::netPacket:" + Gson().toJson(netPacket)
            )
            val deferredFtp = viewModel.viewModelScope.async { FtpPacketLoader(uav).load() }
            val ftpPacket = deferredFtp.await() as FTPInfoStatusPacket_v2?
            Timber.i(
                "downloadUavLog::ftpPacket:" + Gson().toJson(ftpPacket)
            )

            scope.emit(UploadStage.DATA_PREPARE)
            delay(200)

            // Reset before the upload request, so a ready flag left from an earlier run does not
            // carry into this one.
            viewModel.isReceiveDataReady = false

            // Both bounds pass through encodeDateTime and are sent with dataFileType and a 20000
            // timeout, the same timeout as the AP request.
            val startStr = FileTimeParser.encodeDateTime(startTime)
            val endStr = FileTimeParser.encodeDateTime(endTime)
            val findFileRes = dataUploadTopApp(
                uav, 20000, startStr, endStr, dataFileType
            ) as OperationCommandResponsePacket?
            Timber.i("downloadUavLog::uploadToAppRes:$findFileRes")
            // A null reply ends the run with the timeout message, and no packets are collected.
            if (findFileRes == null) {
                val msg = viewModel.context.getString(R.string.uav_response_timeout)
                scope.emit(ProgressMsg(msg, true))
                return
            }

            // Any non-null reply is turned into a message and emitted whatever its command result,
            // and collection follows.
            scope.emit(findFileRes.responseMsg(viewModel.context))

            // netPacket and ftpPacket are asserted non-null here. A missing status packet throws,
            // and the catch reports it as a download failure.
            DownloadUavLogFilter(uav.packetFlow)
                .collect(DownloadUavLogCollector(this, scope, netPacket!!, ftpPacket!!))

        } catch (ex: Exception) {
            // Cancellation is reported as a network error and not rethrown; every other exception
            // gets the download-failed message.
            if (ex is CancellationException) {
                val msg = viewModel.context.getString(R.string.network_error)
                scope.emit(ProgressMsg(msg, true))
            } else {
                val msg = viewModel.context.getString(R.string.uav_log_download_faild)
                scope.emit(ProgressMsg(msg, true))
            }
            Timber.e("downloadUavLog ex: $ex")
        }
    }
}
