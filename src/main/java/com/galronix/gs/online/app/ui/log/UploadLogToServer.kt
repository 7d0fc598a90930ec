/*
 * Uploads a list of log files one at a time and reports on two channels. Stage, start and failure
 * messages are emitted to the LiveData scope, while byte progress and the final result go to the
 * view model's sharedFlow. An index flow drives the order: it is seeded with 0, each successful
 * file result raises it by one, and UploadIndexCollector starts the upload for each index it
 * receives, using the one shared listener. The function suspends in collect for as long as that
 * flow is collected.
 */
package com.galronix.gs.online.app.ui.log

import androidx.lifecycle.LiveDataScope
import app.upload.action.UploadStage
import com.galronix.gs.online.app.R
import g.m.c.a.d.d.user.UserStore
import kotlinx.coroutines.flow.collect
import timber.log.Timber
import uav.control.ProgressMsg
import uav.control.UavController
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * Uploads the downloaded drone logs to object storage one after another: each success emits the
 * next index on indexSharedFlow, which UploadIndexCollector turns into the next upload. Progress
 * and the outcome go to the view model's sharedFlow, as the BLE download's upload reports them.
 */
internal suspend fun LiveDataScope<Any>.uploadLogToServer(
    viewModel: UavLogUploadViewModel,
    uav: UavController,
    uavFileType: Int,
    uploadFiles: List<File>
) {
    try {
        emit(UploadStage.UPLOAD)
        if (uploadFiles.isEmpty()) {
            emit(ProgressMsg(viewModel.context.getString(R.string.uav_log_does_not_exist), true))
            return
        }
        emit(ProgressMsg(viewModel.context.getString(R.string.uav_log_start_upload)))
        val userInfo = UserStore.loadUserInfo() ?: run {
            emit(ProgressMsg(viewModel.context.getString(R.string.uav_log_upload_fail), true))
            return
        }
        // One slot per file holds the bytes sent so far. A file's progress callback overwrites its
        // own slot, so the overall count is the sum of all slots and is not counted twice.
        val fileTransforms = LongArray(uploadFiles.size)
        val total = uploadFiles.sumOf { it.length() }
        val fileName = uploadFiles.joinToString { it.name }
        // An IntRef is used so the listener object and this function share one mutable index,
        // which names the file being uploaded.
        val index = Ref.IntRef()
        var lastTime = System.currentTimeMillis()
        var lastTotal = 0L
        val listener = object : FileUploadProgressListener {
            override fun onFileTransformProgress(file: File, transform: Long, fileLen: Long) {
                fileTransforms[index.element] = transform
                val transformed = fileTransforms.sum()
                val now = System.currentTimeMillis()
                // This is bytes per second since the previous callback. The divisor is at least 1
                // ms, so two callbacks in the same millisecond do not divide by zero. For example,
                // 64000 more bytes after 500 ms gives 128000.
                val speed = (transformed - lastTotal) * 1000 / maxOf(now - lastTime, 1)
                lastTime = now
                lastTotal = transformed
                viewModel.sharedFlow.tryEmit(
                    FileTransferProgress(transformed, total, (100 * transformed / total).toInt(), speed, fileName)
                )
            }

            // A failed result reports the failure and does not advance the index. Success on the
            // last file reports a final 100% with speed 0. Any other success advances the index,
            // and the collector below turns that into the next upload.
            override fun onFileTransformResult(result: Boolean) {
                Timber.e("uploadLogToServer index:${index.element} result:$result")
                if (!result) {
                    viewModel.sharedFlow.tryEmit(
                        ProgressMsg(viewModel.context.getString(R.string.uav_log_upload_fail), true, true)
                    )
                } else if (index.element == uploadFiles.size - 1) {
                    viewModel.sharedFlow.tryEmit(FileTransferProgress(total, total, 100, 0, fileName))
                } else {
                    index.element++
                    viewModel.indexSharedFlow.tryEmit(index.element)
                }
            }
        }
        // The first index is emitted before collection starts, and the collect call then drives
        // every upload.
        viewModel.indexSharedFlow.tryEmit(0)
        viewModel.indexSharedFlow.collect(
            UploadIndexCollector(viewModel, uav, uploadFiles, uavFileType, userInfo, listener)
        )
    } catch (e: Exception) {
        // Any exception thrown before or during collection ends the upload with the failure
        // message.
        emit(ProgressMsg(viewModel.context.getString(R.string.uav_log_upload_fail), true, true))
        Timber.e("uploadLogToServer ex: $e")
    }
}
