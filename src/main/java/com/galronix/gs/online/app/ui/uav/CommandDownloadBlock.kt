/*
 * Runs one data download from the UAV. It reports progress, sends the upload command, then passes
 * the UAV's DataUploadProgressPacket replies to DownloadProgressCollector, which reads this
 * block's fields to start the FTP transfer. All messages go to the caller's LiveDataScope.
 */
package com.galronix.gs.online.app.ui.uav

import androidx.lifecycle.LiveDataScope
import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.protocol.packet.command.FTPInfoPacket
import com.galronix.gs.online.lib.protocol.packet.command.NetworkStatusPacket
import timber.log.Timber
import uav.control.ProgressMsg
import uav.control.UavController

class CommandDownloadBlock(
        val viewModel: UavDataDownloadViewModel,
        val uav: UavController,
        val startTime: Long,
        val endTime: Long,
        val dataFileType: Int,
        val ftpInfo: FTPInfoPacket,
        val netPacket: NetworkStatusPacket) {

    suspend fun run(liveDataScope: LiveDataScope<Any>) {
        try {
            // 显示进度信息
            liveDataScope.emit(ProgressMsg(viewModel.context.getString(R.string.request_uav_upload_data)))

            // 给uav发送日志请求
            val requestMsg = viewModel.dataUploadCommand(uav, 0, startTime, endTime, dataFileType)
            // An empty message is not shown, but its terminate flag is still checked.
            if (requestMsg.msg.isNotEmpty()) {
                liveDataScope.emit(requestMsg)
            }
            // A terminating result stops here, before any reply stream is collected.
            if (requestMsg.isTerminate) {
                return
            }

            // 收集uav的回复
            uav.receiveMessages()
                    .let { DataUploadProgressFlow(it) }
                    .collect(DownloadProgressCollector(this@CommandDownloadBlock, liveDataScope))
        } catch (ex: Exception) {
            // Any exception above, including one thrown while collecting replies, ends the run
            // with a failure message flagged true.
            liveDataScope.emit(ProgressMsg(viewModel.context.getString(R.string.uav_log_download_faild), true))
            Timber.e("commandDownload ex: $ex")
        }
    }
}
