/*
 * Drives a UAV log download as a LiveData builder block. It empties the local log directory, drops
 * the Wi-Fi link and waits for the UAV's connect response, then turns that response code into a
 * progress message. On acceptance it starts a state watcher and fetches network status and FTP
 * info in parallel. It then hands the LiveData over to the source returned by
 * viewModel.commandDownload. Any exception ends the block with one final error message.
 */
package com.galronix.gs.online.app.ui.uav

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.viewModelScope
import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.protocol.packet.command.FTPInfoPacket
import com.galronix.gs.online.lib.protocol.packet.command.NetworkStatusPacket
import com.galronix.gs.online.lib.protocol.packet.command.WifiConnectResponsePacket
import app.storage.FileHelper
import app.storage.StoragePaths
import uav.control.ProgressMsg
import uav.control.UavController
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File
import java.util.concurrent.CancellationException
import timber.log.Timber

class DownloadUavLogTask(
    private val viewModel: UavDataDownloadViewModel,
    private val uav: UavController,
    private val startTime: Long,
    private val endTime: Long,
    private val dataFileType: Int,
) {
    /**
     * This is an extension on LiveDataScope, so emit and emitSource publish to whoever observes
     * the built LiveData. Each ProgressMsg built with true as its second argument marks an error,
     * and the code returns after emitting it.
     */
    suspend fun LiveDataScope<ProgressMsg>.download() {
        try {
            // The directory is emptied first, so files from an earlier run are gone before the
            // filter and the new download run.
            FileHelper.clearDir(File(StoragePaths.uavLoggerDir))
            StoragePaths.fileFilter(File(StoragePaths.uavLoggerDir))
            viewModel.isReceiveDataReady = false
            viewModel.disconnectWifi()
            val connectResponse = uav.awaitWifiConnectResponse() as WifiConnectResponsePacket
            if (connectResponse == null) {
                emit(
                    ProgressMsg(
                        viewModel.context.getString(R.string.uav_response_timeout),
                        true
                    )
                )
                return
            }
            // Code 0 emits an accept message and continues. Codes 1 to 5 each emit their own error
            // message and stop the block; for example, 3 gives ssid_pwd_too_long. Any other value
            // matches no branch and continues without a message.
            when (connectResponse.response) {
                0 -> {
                    emit(
                        ProgressMsg(
                            viewModel.context.getString(R.string.uav_accept_request)
                        )
                    )
                }

                1 -> {
                    emit(
                        ProgressMsg(
                            viewModel.context.getString(R.string.uav_not_ready),
                            true
                        )
                    )
                    return
                }

                2 -> {
                    emit(
                        ProgressMsg(
                            viewModel.context.getString(R.string.uav_not_allow),
                            true
                        )
                    )
                    return
                }

                3 -> {
                    emit(
                        ProgressMsg(
                            viewModel.context.getString(R.string.ssid_pwd_too_long),
                            true
                        )
                    )
                    return
                }

                4 -> {
                    emit(
                        ProgressMsg(
                            viewModel.context.getString(R.string.ssid_empty),
                            true
                        )
                    )
                    return
                }

                5 -> {
                    emit(
                        ProgressMsg(
                            viewModel.context.getString(R.string.internal_data_error),
                            true
                        )
                    )
                    return
                }
            }
            // The watcher gets this LiveDataScope so it can emit progress too. It runs in
            // viewModelScope, separate from this block's own coroutine.
            viewModel.viewModelScope.launch { watchDownloadState(this@download) }
            // Both requests start before either is awaited, so they run at the same time and the
            // wait lasts only as long as the slower one.
            val netPacketDeferred = viewModel.viewModelScope.async {
                fetchNetworkStatus(uav)
            }
            val ftpPacketDeferred = viewModel.viewModelScope.async {
                fetchFtpInfo(uav)
            }
            val netPacket = netPacketDeferred.await() as NetworkStatusPacket?
            Timber.e("netPacket:" + g.p.d.f().s(netPacket))
            val ftpPacket = ftpPacketDeferred.await() as FTPInfoPacket?

            delay(2000)
            // From here the observed value follows the LiveData returned by commandDownload.
            // Either packet may be null when it is passed in.
            emitSource(
                viewModel.commandDownload(
                    uav,
                    ftpPacket,
                    netPacket,
                    startTime,
                    endTime, dataFileType
                )
            )
        } catch (e: Exception) {
            // Cancellation, including cancellation of the awaited async jobs, is reported as a
            // network error. Every other exception is reported as a failed log download.
            if (e is CancellationException) {
                emit(ProgressMsg(viewModel.context.getString(R.string.network_error), true))
            } else {
                emit(
                    ProgressMsg(
                        viewModel.context.getString(
                            R.string.uav_log_download_faild
                        ), true
                    )
                )
            }
            Timber.e("downloadUavLog ex: $e")
        }
    }
}
