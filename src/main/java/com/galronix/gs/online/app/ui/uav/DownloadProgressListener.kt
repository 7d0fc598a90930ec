/*
 * Turns FTP download callbacks into integer percentages and emits each one into the owner's view
 * model shared flow.
 */
package com.galronix.gs.online.app.ui.uav

import app.ftp.transfer.FtpDownloader
import kotlinx.coroutines.runBlocking
import org.apache.commons.net.ftp.FTPClient
import timber.log.Timber
class DownloadProgressListener(
    val ftp: FTPClient,
    private val owner: DownloadByFtpFromUav
) : FtpDownloader.TransformListener {
    override fun onFileTransform(
        remoteFile: String,
        localFile: String,
        transform: Long,
        fileSize: Long
    ) {
        // Integer percentage: 512 of 2048 bytes gives 25. A fileSize of zero reports
        // 100, and values round down.
        val progress = if (fileSize > 0) (transform * 100 / fileSize).toInt() else 100
        Timber.i("ftp download progress:$progress")
        // runBlocking holds the transfer's callback thread until emit returns, so if the flow's
        // buffer is full the download stalls until collectors catch up.
        runBlocking { owner.viewModel.sharedFlow.emit(progress) }
    }
}
