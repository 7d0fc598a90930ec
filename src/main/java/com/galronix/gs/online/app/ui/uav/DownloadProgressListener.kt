package com.galronix.gs.online.app.ui.uav

import app.ftp.transfer.FtpDownloader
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
        // Integer percentage: 512 of 2048 bytes gives 25. A fileSize of zero throws
        // ArithmeticException, and values round down.
        val progress = (transform * 100 / fileSize).toInt()
        Timber.i("ftp download progress:$progress")
        // Every callback emits to the owner's shared flow, so repeated equal percentages are
        // emitted again.
        owner.viewModel.sharedFlow.emit(progress)
    }
}
