/*
 * Turns each upload-progress packet from the UAV into UI updates on a LiveData scope, and starts
 * an FTP download of the log once the UAV reports it ready. The shared flag isReceiveDataReady on
 * the view model controls when packets are handled: packets are ignored while it is set. The
 * stored network packet supplies the IP address, name and SSID. The FTP packet and the block's
 * time range and file type are passed to the download.
 */
package com.galronix.gs.online.app.ui.uav

import androidx.lifecycle.LiveDataScope
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.log.FileTransferProgress
import com.galronix.lib.unicom.protocol.base.BasePacket
import com.galronix.lib.unicom.protocol.packet.dev.DataUploadProgressPacket
import com.galronix.lib.unicom.protocol.packet.dev.FTPInfoStatusPacket_v2
import com.galronix.lib.unicom.protocol.packet.dev.NetworkStatusPacket_v2
import uav.control.ProgressMsg
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber
class DownloadUavLogCollector(
    private val lambda: DownloadUavLogBlock,
    private val liveData: LiveDataScope<Any>,
    private val netPacket: NetworkStatusPacket_v2,
    private val ftpPacket: FTPInfoStatusPacket_v2,
) : FlowCollector<BasePacket> {

    override suspend fun emit(packet: BasePacket) {
        // The cast throws ClassCastException for any other packet type, so the upstream flow must
        // deliver only DataUploadProgressPacket.
        packet as DataUploadProgressPacket
        Timber.e("downloadUavLog subscribeReadPacket = $packet")
        // Once a ready packet has set the flag, every later packet returns here. While the flag
        // stays set, a repeated ready packet cannot start a second download.
        if (lambda.viewModel.isReceiveDataReady) {
            Timber.e("isReceiveDataReady = ${lambda.viewModel.isReceiveDataReady}  return")
            return
        }

        Timber.e("downloadUavLog packet.progress = ${packet.progress},status=${packet.status}")
        // progress: 0 = idle, 1 = preparing the log, 2 = log ready for upload
        when (packet.progress) {
            0 -> {
                val msg = lambda.viewModel.context.getString(R.string.uav_data_upload_idle)
                liveData.emit(ProgressMsg(msg))
            }
            1 -> {
                // status: 0 = began, 1..100 = percentage, 101 = failed
                when (packet.status) {
                    0 -> {
                        val msg =
                            lambda.viewModel.context.getString(R.string.uav_began_preparing_log)
                        liveData.emit(ProgressMsg(msg))
                    }
                    in 1..100 -> {
                        val transferData = FileTransferProgress(
                            progress = packet.status
                        )
                        liveData.emit(transferData)
                    }
                    101 -> {
                        val msg =
                            lambda.viewModel.context.getString(R.string.uav_prepare_log_fail)
                        liveData.emit(ProgressMsg(msg, true))
                    }
                }
            }
            2 -> {
                // status: 0 = ready, 210 = not ready for upload
                when (packet.status) {
                    0 -> {
                        // The flag is set before the address checks, so packets are ignored even
                        // if the checks below fail and no download starts.
                        lambda.viewModel.isReceiveDataReady = true
                        val ip =
                            lambda.viewModel.getIpAddress(netPacket, lambda.dataFileType)
                        val ftpName =
                            lambda.viewModel.getApName(netPacket, lambda.dataFileType)

                        // If either value is empty, an error message is emitted and the method
                        // returns without downloading.
                        if (ip.isEmpty() || ftpName.isEmpty()) {
                            val msg = lambda.viewModel.context.getString(R.string.ip_fail)
                            liveData.emit(ProgressMsg(msg, true))
                            return
                        }

                        lambda.viewModel.uavSSID =
                            lambda.viewModel.getSSid(netPacket, lambda.dataFileType)
                        if (lambda.viewModel.uavSSID!!.isEmpty()) {
                            val msg = lambda.viewModel.context.getString(R.string.ssid_fail)
                            liveData.emit(ProgressMsg(msg, true))
                            return
                        }

                        val msg =
                            lambda.viewModel.context.getString(R.string.uav_log_ready_complete)
                        liveData.emit(ProgressMsg(msg))
                        // This call runs inline in emit, so upstream collection waits until
                        // downloadByFtpFromUav returns its LiveData.
                        val result = lambda.viewModel.downloadByFtpFromUav(
                            lambda.uav,
                            ftpPacket,
                            ip,
                            ftpName,
                            lambda.startTime,
                            lambda.endTime,
                            lambda.dataFileType
                        )
                        // The download's LiveData becomes a source of this scope, so its values
                        // reach the same observers as the progress messages.
                        liveData.emitSource(result)
                    }
                    // Any other status under progress 2 is ignored, as is any progress value other
                    // than 0, 1 or 2.
                    210 -> {
                        val msg =
                            lambda.viewModel.context.getString(R.string.uav_not_ready_upload)
                        liveData.emit(ProgressMsg(msg, true))
                    }
                }
            }
        }
    }

}
