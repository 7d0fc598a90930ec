/*
 * Handles each upload progress packet from the UAV. In phase 1 it reports log preparation. In
 * phase 2, status 0 marks the view model ready and switches the LiveData to the FTP download
 * source. Once isReceiveDataReady is set, later packets are ignored.
 */
package com.galronix.gs.online.app.ui.uav

import androidx.lifecycle.LiveDataScope
import app.struct.packet.Packet
import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.protocol.packet.command.DataUploadProgressPacket
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber
import uav.control.ProgressMsg

class DownloadProgressCollector(
        private val block: CommandDownloadBlock,
        private val liveDataScope: LiveDataScope<Any>) : FlowCollector<Packet> {

    override suspend fun emit(value: Packet) {
        // The cast relies on the stream having been filtered by DataUploadProgressFlow.
        val packet = value as DataUploadProgressPacket
        with(block.viewModel) {

            // 已经收数据了，就不用再收消息了
            if (isReceiveDataReady) {
                Timber.e("isReceiveDataReady = $isReceiveDataReady  return")
                return
            }

            // Phase values other than 0, 1 and 2 do nothing, and so do unlisted statuses within a
            // phase.
            when (packet.dataUploadProgress) {
                0 -> {
                    liveDataScope.emit(ProgressMsg(context.getString(R.string.uav_data_upload_idle)))
                }
                1 -> {
                    // 0-开始准备日志，1~100-准备进度，101-准备失败
                    when (packet.status) {
                        0 -> liveDataScope.emit(ProgressMsg(context.getString(R.string.uav_began_preparing_log)))
                        in 1..100 -> liveDataScope.emit(packet.status)
                        101 -> liveDataScope.emit(ProgressMsg(context.getString(R.string.uav_prepare_log_fail), true))
                    }
                }
                2 -> {
                    // 0-日志准备完成，210-未准备好，不可上传日志
                    when (packet.status) {
                        0 -> {
                            // The flag is set first, so packets arriving after this return early
                            // instead of starting a second download.
                            isReceiveDataReady = true
                            liveDataScope.emit(ProgressMsg(context.getString(R.string.uav_log_ready_complete)))
                            // 发送下载请求，开始下载
                            liveDataScope.emitSource(downloadByFtpFromUav(
                                    block.uav,
                                    block.ftpInfo,
                                    block.netPacket,
                                    block.startTime,
                                    block.endTime,
                                    block.dataFileType))
                        }
                        // Status 210 leaves the flag false, so later packets are still handled.
                        210 -> liveDataScope.emit(ProgressMsg(context.getString(R.string.uav_not_ready_upload), true))
                    }
                }
                else -> Unit
            }
        }
    }
}
