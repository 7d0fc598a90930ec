/*
 * Handles SFTP transfer callbacks by writing the byte count and an integer percentage into shared
 * Ref holders. When the percentage reaches 100, it sets the finish flag and notifies the optional
 * BLE finish listener.
 */
package com.galronix.gs.online.app.ui.uav

import app.ble.device.Device
import com.galronix.gs.online.app.utils.SftpUtils
import com.jcraft.jsch.ChannelSftp
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import timber.log.Timber
class ProgressTransferListener(
    private val tranformLength: Ref.LongRef,
    private val progress: Ref.IntRef,
    private val fileSize: Long,
    private val isDownloadFinish: Ref.BooleanRef,
    private val continuation: CancellableContinuation<*>,
    private val viewModel: UavDataDownloadByBleViewModel,
    private val files: MutableList<String?>?,
    private val ftp: ChannelSftp,
    private val listenerBle: BleDownLoadFinishListener?,
    private val uav: Device,
    private val dataFileType: Int,
    private val startTime: Long,
    private val endTime: Long
) : SftpUtils.TransferListener {

    override fun onFileTransform(
        remoteFile: String,
        localFile: String,
        transform: Long,
        size: Long
    ) {
        tranformLength.element = transform
        // Integer percent: 512 of 2048 gives 25. A zero or negative size is skipped to avoid
        // dividing by zero, and progress keeps its last value.
        if (size > 0) progress.element = ((transform * 100) / size).toInt()
        Timber.d("download file transform: $transform fileLen:$fileSize progress=${progress.element} it.isActive=${continuation.isActive}")
        if (progress.element >= 100) {
            // Code that polls this flag stops at its next check.
            isDownloadFinish.element = true

            listenerBle?.onFinish(uav, ftp, dataFileType, startTime, endTime)

        }
    }
}
