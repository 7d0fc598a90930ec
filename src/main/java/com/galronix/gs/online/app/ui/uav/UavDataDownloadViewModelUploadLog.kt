/*
 * Zips the drone's expired logs and uploads the archives one after another, reporting progress to
 * the caller. Start, empty and early-failure messages go to the LiveData scope, while percentages
 * and the final success or failure go to sharedFlow. indexSharedFlow drives the order: the
 * collector uploads the archive at each emitted index, and the listener emits the next index only
 * after the current file succeeds. index is shared by both, so progress lands in the slot of the
 * file being sent.
 */
package com.galronix.gs.online.app.ui.uav

import androidx.lifecycle.LiveDataScope
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.drawer.GsLogUploadViewModel
import g.m.c.a.d.d.user.UserStore
import app.ftp.transfer.LogArchiver
import app.storage.StoragePaths
import uav.control.ProgressMsg
import uav.control.UavController
import kotlinx.coroutines.flow.collect
import timber.log.Timber
import java.io.File

suspend fun UavDataDownloadViewModel.uploadLogToServer(scope: LiveDataScope<ProgressMsg>, uav: UavController?, uavFileType: Int) {
    // Starts below any real percentage, so the first callback, even at 0, is emitted.
    var currentProgress = -1
    try {
        // Throws NullPointerException when uav is null, which the catch below reports as an upload
        // failure.
        val zipFilePathList = LogArchiver.instance.zipExpiredLogs(uav!!.pairController, File(StoragePaths.uavLoggerDir))
        // No archives means nothing to send, so the run ends after telling the user.
        if (zipFilePathList.isEmpty()) {
            scope.emit(ProgressMsg(context.getString(R.string.uav_log_does_not_exist), true))
            return
        }

        scope.emit(ProgressMsg(context.getString(R.string.uav_log_start_upload)))

        // One slot per archive holds that file's bytes sent so far, so the overall percentage sums
        // every file.
        val ossUploadProgresses = LongArray(zipFilePathList.size)
        // Example: archives of 400 and 600 bytes give 1000; 400 sent on the first and 100 on the
        // second reports 50.
        val eventUploadTotal = zipFilePathList.map { it.length() }.reduce { acc, value -> acc + value }

        // Without stored user info the upload ends with a failure message after "start upload".
        val userInfo = UserStore.loadUserInfo() ?: run {
            scope.emit(ProgressMsg(context.getString(R.string.uav_log_upload_fail), true))
            return
        }
        // Read by the listener and advanced only on success, so it points at the file being sent.
        var index = 0

        val fileUploadProgressListener: GsLogUploadViewModel.FileUploadProgressListener = object : GsLogUploadViewModel.FileUploadProgressListener {
            override fun onFileTransformProgress(file: File, transform: Long, fileLen: Long) {
                // Each callback carries the bytes sent so far for this file, so the slot is
                // overwritten, not added to.
                ossUploadProgresses[index] = transform
                val total = ossUploadProgresses.reduce { acc, value -> acc + value }
                // Divides by zero if every archive is empty.
                val sum = (total * 100 / eventUploadTotal).toInt()
                // Only a changed whole percentage is emitted, keeping repeats out of the flow.
                if (currentProgress != sum) {
                    Timber.e("oss upload progress:$sum")
                    currentProgress = sum
                    sharedFlow.tryEmit(currentProgress)
                }
            }

            override fun onFileTransformResult(result: Boolean) {
                Timber.e("UavDataDownloadViewModel uploadFile to OSS index:$index result:$result")
                // A failure ends the chain: no next index is emitted, so later files are never
                // uploaded.
                if (!result) {
                    sharedFlow.tryEmit(ProgressMsg(context.getString(R.string.uav_log_upload_fail), true))
                } else {
                    // Success on the last archive ends the run with the success message and emits
                    // no further index.
                    if (index == zipFilePathList.size - 1) {
                        sharedFlow.tryEmit(ProgressMsg(context.getString(R.string.uav_log_upload_success), true))
                    } else {
                        // The next index goes to indexSharedFlow, and the collector below then
                        // starts that archive's upload.
                        index += 1
                        if (index < zipFilePathList.size) {
                            indexSharedFlow.tryEmit(index)
                        }
                    }
                }
            }
        }

        // Each emitted index uploads the matching file; a successful upload emits the next index
        indexSharedFlow.tryEmit(index)
        // Collecting a shared flow never completes on its own, so this call suspends until the
        // coroutine is cancelled.
        indexSharedFlow.collect { idx ->
            Timber.e("indexSharedFlow upload to oss index:$idx")
            // Passes the listener, so this file's progress and result drive the next step.
            uploadFile(uav, zipFilePathList[idx], userInfo, uavFileType, fileUploadProgressListener)
        }
    } catch (e: Exception) {
        // Errors thrown while zipping or starting an upload end here, and the failure is reported
        // on the LiveData scope rather than on sharedFlow.
        scope.emit(ProgressMsg(context.getString(R.string.uav_log_upload_fail), true))
        Timber.e("uploadLogToServer ex: $e")
    }
}
