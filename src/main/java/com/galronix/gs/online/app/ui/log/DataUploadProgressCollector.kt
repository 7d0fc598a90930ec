/*
 * Turns data-upload progress packets into LiveData values and starts the FTP download once the
 * upload reports it is finished. Each packet is cast and checked against the view model's ready
 * flag. It is then emitted as a progress percentage or as a response message. A finished packet
 * sets the flag, derives the IP address and SSID from the network packet, and hands the download
 * LiveData to the scope.
 */
package com.galronix.gs.online.app.ui.log

import androidx.lifecycle.LiveDataScope
import app.struct.packet.Packet
import uav.control.ProgressMsg
import uav.control.responseMsg
import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.protocol.packet.command.DataUploadProgressPacket
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber
class DataUploadProgressCollector(
    private val outer: DownloadUavLogLambda,
    private val scope: LiveDataScope<Any>,
    private val netPacket: Packet,
    private val ftpPacket: Ref.ObjectRef<Packet>
): FlowCollector<Packet> {
    override suspend fun emit(value: Packet) {
        // The cast throws ClassCastException for any other packet type, so the upstream must
        // deliver only DataUploadProgressPacket.
        val packet = value as DataUploadProgressPacket
        val viewModel = outer.viewModel
        // Once the flag is true, every later packet returns here without emitting.
        if (viewModel.isReceiveDataReady) {
            Timber.d("isReceiveDataReady = ${viewModel.isReceiveDataReady}  return")
            return
        }
        // Example: dataUploadProgress 1 with status 42 emits progress 42, while status 0 or 101
        // falls through to the response message.
        if (packet.dataUploadProgress == 1 && packet.status in (1..100)) {
            scope.emit(FileTransferProgress(progress = packet.status))
        } else {
            scope.emit(packet.responseMsg(viewModel.context))
        }

        //dataUploadProgress=2且完成=0时，启动FTP下载
        if (packet.dataUploadProgress == 2 && packet.status == 0) {
            // The flag is set before the lookups, so packets that come after an IP or SSID failure
            // are still ignored.
            viewModel.isReceiveDataReady = true
            val ipAddress = viewModel.getIpAddress(netPacket, outer.dataFileType)
            Timber.e("ipAddress::${ipAddress}")
            if (ipAddress == 0) {
                scope.emit(ProgressMsg(viewModel.context.getString(R.string.ip_fail), true))
            } else {
                val ssid = viewModel.getSSid(netPacket, outer.dataFileType)
                Timber.e("ssid::${ssid} isEmpty${ssid.isEmpty()}")
                if (ssid.isEmpty()) {
                    scope.emit(ProgressMsg(viewModel.context.getString(R.string.ssid_fail), true))
                } else {
                    Timber.e("stageDownload::")
                    // ftpPacket.element is read at this moment, so it passes whatever the shared
                    // reference holds when the upload finishes.
                    scope.emitSource(
                        viewModel.stageDownload(
                            outer.uav,
                            ftpPacket.element,
                            ipAddress,
                            ssid,
                            outer.dataFileType,
                            outer.startTime,
                            outer.endTime
                        )
                    )
                }
            }
        }
    }
}
