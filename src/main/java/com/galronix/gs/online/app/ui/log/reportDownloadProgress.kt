/*
 * Polls the shared transfer Refs once a second and emits FileTransferProgress to the view model's
 * sharedFlow until the download is marked finished.
 */
package com.galronix.gs.online.app.ui.log

import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

suspend fun reportDownloadProgress(
    isDownloadFinish: Ref.BooleanRef,
    lastTranform: Ref.LongRef,
    tranformLength: Ref.LongRef,
    fileSize: Long,
    progress: Ref.IntRef,
    fileName: String,
    viewModel: UavLogUploadViewModel
) {
    // Returns without emitting anything if the download is already finished. Otherwise the
    // baseline is taken here, so the first speed covers one second.
    if (isDownloadFinish.element) return
    lastTranform.element = tranformLength.element
    delay(1000)
    while (true) {
        val total = tranformLength.element
        // Speed is the bytes moved in the last interval: for example, 3000 minus 1000 gives 2000.
        viewModel.sharedFlow.tryEmit(FileTransferProgress(
            transfer = total,
            total = fileSize,
            progress = progress.element,
            speed = total - lastTranform.element,
            fileName = fileName
        ))

        // The check comes after emitting, so the final progress is sent before the loop stops.
        if (isDownloadFinish.element) {
            break
        }

        lastTranform.element = tranformLength.element
        delay(1000)
    }
}
