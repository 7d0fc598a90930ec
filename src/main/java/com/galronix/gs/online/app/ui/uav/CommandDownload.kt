/*
 * Runs a UAV log download and reports its progress into a LiveData scope. It sends an upload
 * request through dataUploadCommand, then watches the UAV's packet flow for upload-progress
 * packets and turns each stage and status into a message or a percentage. When the log is
 * prepared, it sets the view model's isReceiveDataReady flag and switches the LiveData to the
 * source from downloadByFtpFromUav. After that, further progress packets are only logged. Any
 * exception produces a failure message flagged true.
 */
package com.galronix.gs.online.app.ui.uav

import androidx.lifecycle.LiveDataScope
import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.protocol.packet.command.DataUploadProgressPacket
import com.galronix.gs.online.lib.protocol.packet.command.FTPInfoPacket
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import timber.log.Timber
import uav.control.ProgressMsg
import uav.control.UavController

/**
 * The same time range and file type go to both the upload request and the FTP download, so both
 * work on one log selection.
 */
suspend fun UavDataDownloadViewModel_v1.commandDownload(
    scope: LiveDataScope<Any>,
    uav: UavController,
    startTime: Long,
    endTime: Long,
    dataFileType: Int,
    ftpInfo: FTPInfoPacket,
    ipAddress: String
) {

    try {

        scope.emit(ProgressMsg(context.getString(R.string.request_uav_upload_data)))
        val c1 =
            dataUploadCommand(uav, 0, startTime, endTime, dataFileType)
        // An empty result message is skipped, so the observer only sees meaningful text.
        if (c1.msg.isNotEmpty()) {
            scope.emit(c1)
        }
        // A terminating result stops here, before any packet collection starts.
        if (c1.isTerminate) {
            return
        }
        // collect suspends for as long as the packet flow runs, so this function does not return
        // after the FTP hand-off.
        uav.packetFlow()
            .filter { it is DataUploadProgressPacket }
            .collect {
                val packet = it as DataUploadProgressPacket
                // Once the flag is set, later packets only log, so the FTP download is not started
                // a second time.
                if (isReceiveDataReady) {
                    Timber.e("isReceiveDataReady = $isReceiveDataReady  return")
                } else {
                    when (packet.dataUploadProgress) {
                        // upload idle
                        0 -> scope.emit(
                            ProgressMsg(
                                context.getString(
                                    R.string.uav_data_upload_idle
                                )
                            )
                        )
                        // log being prepared: status 1..100 is the progress
                        1 -> {
                            // In stage 1, for example, status 42 emits the plain Int 42 as a
                            // percentage, while 101 emits a failure message flagged true. Other
                            // values emit nothing.
                            when (packet.status) {
                                0 -> scope.emit(
                                    ProgressMsg(
                                        context.getString(
                                            R.string.uav_began_preparing_log
                                        )
                                    )
                                )
                                in 1..100 -> scope.emit(packet.status)
                                101 -> scope.emit(
                                    ProgressMsg(
                                        context.getString(
                                            R.string.uav_prepare_log_fail
                                        ), true
                                    )
                                )
                            }
                        }
                        // log prepared, ready for transfer
                        2 -> {
                            when (packet.status) {
                                0 -> {
                                    // The flag is set before emitSource so that packets arriving
                                    // during the FTP transfer take the logging branch.
                                    isReceiveDataReady = true
                                    scope.emit(
                                        ProgressMsg(
                                            context.getString(
                                                R.string.uav_log_ready_complete
                                            )
                                        )
                                    )
                                    scope.emitSource(
                                        downloadByFtpFromUav(
                                            uav,
                                            ftpInfo,
                                            ipAddress,
                                            startTime,
                                            endTime,
                                            dataFileType
                                        )
                                    )
                                }
                                // Status 210 in stage 2 is reported as not ready for upload,
                                // flagged true.
                                210 -> scope.emit(
                                    ProgressMsg(
                                        context.getString(
                                            R.string.uav_not_ready_upload
                                        ), true
                                    )
                                )
                            }
                        }
                    }
                }
            }
    } catch (e: Exception) {
        // This also catches failures thrown while collecting or while starting the FTP source.
        scope.emit(
            ProgressMsg(
                context.getString(
                    R.string.uav_log_download_faild
                ), true
            )
        )

        Timber.e("commandDownload ex: $e")
    }
}
