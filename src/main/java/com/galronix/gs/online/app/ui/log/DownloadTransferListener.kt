/*
 * Records SFTP transfer progress into shared Ref holders and calls the finish listener once
 * progress reaches 100 percent. reportDownloadProgress reads these same Ref objects while this
 * listener writes them.
 */
package com.galronix.gs.online.app.ui.log

import com.galronix.gs.online.app.utils.SftpUtils
import com.jcraft.jsch.ChannelSftp
import kotlinx.coroutines.CancellableContinuation
import kotlin.jvm.internal.Ref
import timber.log.Timber
import uav.control.UavController

class DownloadTransferListener(
    private val tranformLength: Ref.LongRef,
    private val progress: Ref.IntRef,
    private val fileSize: Long,
    private val isDownloadFinish: Ref.BooleanRef,
    private val continuation: CancellableContinuation<*>,
    private val listener: DownLoadFinishListener?,
    private val uav: UavController,
    private val ftp: ChannelSftp,
    private val dataFileType: Int,
    private val startTime: Long,
    private val endTime: Long
) :
    SftpUtils.TransferListener {
    override fun onFileTransform(
        remoteFile: String,
        localFile: String,
        transform: Long,
        size: Long
    ) {
        tranformLength.element = transform             //传输进度
        if (size > 0) {
            // This is an integer percentage: for example, 512 of 2048 bytes gives 25. It is
            // skipped when size is 0, which avoids division by zero and leaves the previous value.
            progress.element = (transform * 100 / size).toInt()
        }

        Timber.d("download file transform: $transform fileLen:$fileSize progress=${progress.element} it.isActive=${continuation.isActive}")
        // The finish flag is set before the callback, so the polling loop stops after its next
        // tick.
        if (progress.element >= 100) {
            isDownloadFinish.element = true
            listener?.onFinish(uav, ftp, dataFileType, startTime, endTime)
        }
    }
}
