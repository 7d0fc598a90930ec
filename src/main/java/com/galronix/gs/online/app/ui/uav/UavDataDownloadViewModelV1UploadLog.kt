/*
 * Uploads the drone's expired logs, zipped per uavId, to the server one archive at a time. The
 * LiveData scope gets the start message and any failure found before uploading, while sharedFlow
 * gets whole-percent progress and the final result. Uploads are chained through indexSharedFlow:
 * collecting it uploads the archive at each index, and the listener pushes the next index after a
 * success. The listener and the collector share index and fileTransforms.
 */
package com.galronix.gs.online.app.ui.uav

import androidx.lifecycle.LiveDataScope
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.drawer.GsLogUploadViewModel
import uav.control.ProgressMsg
import uav.control.UavController
import app.ftp.transfer.LogArchiver
import g.m.c.a.d.d.user.UserStore
import app.storage.StoragePaths
import kotlinx.coroutines.flow.collect
import timber.log.Timber
import java.io.File

suspend fun UavDataDownloadViewModel_v1.uploadLogToServer(scope: LiveDataScope<ProgressMsg>, uav: UavController?, uavFileType: Int) {
    // Begins at -1, so the first reported percent, even 0, is emitted.
    var currentProgress: Int = -1
    try {
        // uav!! throws on a null drone, and the catch below turns that into the failure message.
        val uploadFiles = LogArchiver.instance.zipExpiredLogs(uav!!.uavId, File(StoragePaths.uavLoggerDir))
        // With no archives, the run stops after reporting that the log does not exist.
        if (uploadFiles.isEmpty()) {
            scope.emit(ProgressMsg(context.getString(R.string.uav_log_does_not_exist), true))
            return
        }
        scope.emit(ProgressMsg(context.getString(R.string.uav_log_start_upload)))
        var index = 0
        // One slot per archive holds its bytes sent so far; slots of earlier files keep their last
        // reported count, so the sum grows across files.
        val fileTransforms = LongArray(uploadFiles.size)
        // Safe for reduce since the empty list returned earlier.
        val total = uploadFiles.map { it.length() }.reduce(Long::plus)
        // Without stored user info the upload cannot start, and the else branch reports failure.
        val userInfo = UserStore.loadUserInfo()

        if (userInfo != null) {

            val listener = object : GsLogUploadViewModel.FileUploadProgressListener {
                override fun onFileTransformProgress(
                    file: File,
                    transform: Long,
                    fileLen: Long,
                ) {
                    //计算所有文件的总数
                    fileTransforms[index] = transform
                    // Sums every slot; for example, 800 bytes reported for the first archive plus
                    // 400 of the next gives 1200.
                    val doneLen = fileTransforms.reduce(Long::plus)
                    // Percent of all bytes sent, e.g. 300 of 1200 bytes gives 25; multiplying
                    // before dividing keeps the fraction from truncating to zero.
                    val progress = (doneLen.times(100) / total).toInt()
                    // Emits only when the whole percent changes, so repeated callbacks within one
                    // percent stay silent.
                    if (currentProgress != progress) {
                        Timber.d("oss upload progress:$progress")
                        currentProgress = progress
                        sharedFlow.tryEmit(progress)
                    }
                }

                override fun onFileTransformResult(result: Boolean) {
                    Timber.d("UavDataDownloadViewModel uploadFile to OSS index:$index result:$result")
                    // A failure emits no next index, so the files after it are not uploaded.
                    if (!result) {
                        sharedFlow.tryEmit(ProgressMsg(context.getString(R.string.uav_log_upload_fail), true))
                    } else if (result) {
                        // Finishing the last file ends the run with success and stops any further
                        // index from being emitted.
                        if (index == uploadFiles.size - 1) {
                            sharedFlow.tryEmit(ProgressMsg(context.getString(R.string.uav_log_upload_success), true))
                            return
                        }
                        // Each success advances to the next file, whose index is pushed to
                        // indexSharedFlow to start its upload, so files go one at a time in order.
                        index++
                        if (index < uploadFiles.size) {
                            indexSharedFlow.tryEmit(index)
                        }
                    }
                }

            }
            // Seeds the flow with index 0 before collecting so the first upload starts.
            indexSharedFlow.tryEmit(index)
            // The collection never completes on its own, so this call stays suspended until its
            // coroutine is cancelled, even after the last file.
            indexSharedFlow.collect {
                Timber.d("indexSharedFlow upload to oss index:$it")
                // Each index uploads exactly one archive with the shared listener, which writes
                // into fileTransforms at the current index.
                uploadFile(uav, uploadFiles[it], userInfo, uavFileType, listener)
            }
        } else {
            scope.emit(ProgressMsg(context.getString(R.string.uav_log_upload_fail), true))
        }
    } catch (e: Exception) {
        // Errors from zipping or starting an upload land here and are reported on the LiveData
        // scope, not on sharedFlow.
        scope.emit(ProgressMsg(context.getString(R.string.uav_log_upload_fail), true))
        Timber.d("uploadLogToServer ex: $e")
    }
}
