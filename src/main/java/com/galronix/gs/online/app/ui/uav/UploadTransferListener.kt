/*
 * Combines the per-file byte counts of a sequence of uploads into overall percentage and speed. It
 * pushes a FileTransferProgress only when the whole percentage changes and chains the files by
 * emitting the next index on success. After the last file it sends a 100% message, while any
 * failure sends an error ProgressMsg and stops the chain. The Ref holders are caller-owned state
 * that is mutated in place.
 */
package com.galronix.gs.online.app.ui.uav

import uav.control.ProgressMsg
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.log.FileTransferProgress
import com.galronix.gs.online.app.ui.log.FileUploadProgressListener
import timber.log.Timber
import kotlin.jvm.internal.Ref
import java.io.File

class UploadTransferListener(
    private val owner: UploadLogToServerBlock,
    private val fileTransforms: LongArray,
    private val index: Ref.IntRef,
    private val total: Long,
    private val lastTotalTransform: Ref.LongRef,
    private val lastTime: Ref.LongRef,
    private val currentProgress: Ref.IntRef,
    private val fileName: String
) : FileUploadProgressListener {
    override fun onFileTransformProgress(file: File, transform: Long, fileLen: Long) {
        fileTransforms[index.element] = transform
        val totalTransform = fileTransforms.reduce { acc, l -> acc + l }
        // Example: files of 400 and 600 bytes give a total of 1000, so with the first done and 300
        // bytes of the second sent, the sum is 700 and progress is 70.
        val progress = (100 * totalTransform / total).toInt()

        val now = System.currentTimeMillis()
        // Speed is in bytes per second since the previous callback. The elapsed time is clamped to
        // 1 ms so that two callbacks in the same millisecond do not divide by zero.
        val speed = (totalTransform - lastTotalTransform.element) * 1000 / (now - lastTime.element).coerceAtLeast(1L)
        lastTime.element = now
        lastTotalTransform.element = totalTransform

        if (currentProgress.element != progress) {
            currentProgress.element = progress
            owner.viewModel.sharedFlow.tryEmit(
                FileTransferProgress(
                    transfer = totalTransform,
                    total = total,
                    progress = progress,
                    speed = speed,
                    fileName = fileName
                )
            )
        }
    }

    override fun onFileTransformResult(result: Boolean) {
        Timber.d("UavDataDownloadViewModel uploadFile to OSS index:${index.element} result:$result")
        if (!result) {
            owner.viewModel.sharedFlow.tryEmit(
                ProgressMsg(
                    owner.viewModel.context.getString(R.string.uav_log_upload_fail),
                    true,
                    true
                )
            )
        } else {
            if (result) {
                if (index.element == owner.uploadFiles.size - 1) {
                    owner.viewModel.sharedFlow.tryEmit(
                        FileTransferProgress(
                            total = total,
                            progress = 100,
                            fileName = fileName
                        )
                    )
                } else {
                    // Advancing the index first makes later progress callbacks write into the next
                    // file's slot.
                    index.element++
                    if (index.element < owner.uploadFiles.size) {
                        owner.viewModel.indexSharedFlow.tryEmit(index.element)
                    }
                }
            }
        }
    }
}
