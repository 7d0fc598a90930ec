/*
 * Turns the progress and result of one file into batch-wide events on the view model's sharedFlow.
 * Each listener writes only its own index in arrays shared by all listeners of a batch, so sums
 * over those arrays give the progress of the whole batch.
 */
package com.galronix.gs.online.app.ui.log

import androidx.lifecycle.LiveDataScope
import com.galronix.gs.online.sdk.user.service.UserInfo
import kotlin.jvm.internal.Ref
import timber.log.Timber
import java.io.File

class LogUploadListener(
    private val lastTime: Ref.LongRef,
    private val fileTransforms: LongArray,
    private val index: Int,
    private val uploadSize: Long,
    private val fileName: String,
    private val results: BooleanArray,
    private val uploadFiles: List<File>,
    private val viewModel: GsLogUploadViewModel,
    private val scope: LiveDataScope<Any>,
    private val userInfo: UserInfo
) : FileUploadProgressListener {

    override fun onFileTransformProgress(file: File, currentSize: Long, totalSize: Long) {
        Timber.e("GsLogUploadViewModel onFileTransformProgress file:${file.name} transform: $currentSize fileLen:$totalSize")
        val now = System.currentTimeMillis()
        val interval = (now - lastTime.element).coerceAtLeast(1)
        // The speed covers the bytes sent since the last report over the time since that report,
        // e.g. 500000 bytes in 250 ms gives 2000000. An interval of 0 is counted as 1 ms.
        val speed = (currentSize - fileTransforms[index]) * 1000 / interval
        lastTime.element = now
        fileTransforms[index] = currentSize
        // Sums the bytes sent across all files; for example, 1000 done plus 250 of the current
        // file against an uploadSize of 2000 gives 62 percent, capped at 100.
        val progressSize = fileTransforms.reduce { acc, transform -> acc + transform }
        val percentage = (100 * progressSize / uploadSize).toInt().run {
            if (this >= 100) 100 else this
        }
        viewModel.sharedFlow.tryEmit(
            FileTransferProgress(
                progressSize, uploadSize, percentage, speed, fileName
            )
        )
    }

    override fun onFileTransformResult(result: Boolean) {
        Timber.e("GsLogUploadViewModel uploadFile to OSS index:$index result:$result")
        results[index] = result
        // Only the last file's listener emits the batch outcome, which is true only when every
        // entry of results is true; for example, two successes out of three gives false.
        if (index == uploadFiles.size - 1) {
            val isSuccess = results.filter {
                it
            }.size == uploadFiles.size
            viewModel.sharedFlow.tryEmit(isSuccess)
        }
    }
}
