package com.galronix.gs.online.app.ui.uav

import app.ftp.transfer.FtpDownloader
import org.apache.commons.net.ftp.FTPClient
import timber.log.Timber
class FtpProgressListener(private val viewModel: UavDataDownloadViewModel, private val ftp: FTPClient) :
    FtpDownloader.TransformListener {
    override fun onFileTransform(
        remoteFile: String,
        localFile: String,
        transform: Long,
        size: Long,
    ) {
        // Multiplying before dividing keeps precision, e.g. 512 of 2048 bytes gives 25; a zero
        // size counts as complete.
        var progress = if (size > 0) (transform * 100 / size).toInt() else 100
        Timber.e("ftp download progress:${progress}")
        viewModel.sharedFlow.update(progress)
    }
}
