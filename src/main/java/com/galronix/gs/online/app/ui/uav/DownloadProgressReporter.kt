/*
 * Reports download progress by reading mutable Ref counters shared with the code that drives the
 * SFTP transfer, and publishing a FileTransferProgress to the view model's sharedFlow every
 * second. The finish flag is read before each wait, so reporting stops within about one interval
 * after it is set.
 */
package com.galronix.gs.online.app.ui.uav

import app.ble.device.Device
import com.galronix.gs.online.app.ui.log.FileTransferProgress
import com.jcraft.jsch.ChannelSftp
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.delay

class DownloadProgressReporter(
    private val isDownloadFinish: Ref.BooleanRef,
    private val lastTranform: Ref.LongRef,
    private val tranformLength: Ref.LongRef,
    private val fileSize: Long,
    private val progress: Ref.IntRef,
    private val fileName: String,
    private val continuation: CancellableContinuation<*>,
    private val viewModel: UavDataDownloadByBleViewModel,
    private val files: MutableList<String?>?,
    private val ftp: ChannelSftp,
    private val listenerBle: BleDownLoadFinishListener?,
    private val uav: Device,
    private val dataFileType: Int,
    private val startTime: Long,
    private val endTime: Long
) {
    // Emits transfer progress once per second until the download is finished
    suspend fun download() {
        if (isDownloadFinish.element) return
        // Takes a snapshot first so that the first delta counts only the bytes moved during the
        // first second.
        lastTranform.element = tranformLength.element
        delay(1000)
        while (true) {
            viewModel.sharedFlow.tryEmit(
                FileTransferProgress(
                    tranformLength.element,
                    fileSize,
                    progress.element,
                    (tranformLength.element - lastTranform.element),
                    fileName,
                )
            )
            // The flag is checked after emitting, so the last progress seen is published once
            // before returning.
            if (isDownloadFinish.element) return
            lastTranform.element = tranformLength.element
            delay(1000)
        }
    }
}
