/*
 * Uploads a list of UAV log files to the server and reports progress to the caller as LiveData
 * emissions. It emits the UPLOAD stage and then ProgressMsg updates. An empty file list or missing
 * user info ends the run early with a message. Otherwise one listener, built around mutable Ref
 * holders, is shared by every per-file upload driven by the view model's index flow. Any exception
 * turns into a terminating failure message.
 */
package com.galronix.gs.online.app.ui.uav

import androidx.lifecycle.LiveDataScope
import g.m.c.a.d.d.user.UserStore
import app.upload.action.UploadStage
import uav.control.ProgressMsg
import app.ble.device.Device
import com.galronix.gs.online.app.R
import kotlinx.coroutines.flow.collect
import timber.log.Timber
import java.io.File
import kotlin.jvm.internal.Ref

//: 上传日志到服务器
suspend fun LiveDataScope<Any>.uploadLogToServer(
    viewModel: UavDataDownloadByBleViewModel,
    uavFileType: Int,
    uploadFiles: List<File>,
    uav: Device?
) {
    Timber.d("uploadLogToServer::uavFileType=$uavFileType")
    // Seeds the status box handed to the listener; this val stays -1, and only the Ref copy can
    // change.
    val uploadStatus = -1
    try {
        emit(UploadStage.UPLOAD)

        // Checked before the user lookup, so an empty list never reaches the collector.
        if (uploadFiles.isEmpty()) {
            //: 日志文件不存在
            emit(
                ProgressMsg(
                    viewModel.context.getString(R.string.uav_log_does_not_exist),
                    isTerminate = true
                )
            )
            return
        }

        //: 开始上传日志
        emit(
            ProgressMsg(
                viewModel.context.getString(R.string.uav_log_start_upload)
            )
        )

        Timber.d("uploadFiles size:${uploadFiles.size}")

        //: 每个上传文件对应一个元素
        val groupIdList = LongArray(uploadFiles.size)
        //: 上传的文件总大小
        val uploadTotalSize = uploadFiles.sumOf { it.length() }
        //: 上传的文件名列表
        val uploadFilesNameStr = uploadFiles.map { it.name }.joinToString()

        //: 用户信息
        val userInfo = UserStore.loadUserInfo() ?: run {
            emit(ProgressMsg(viewModel.context.getString(R.string.uav_log_upload_fail), true))
            // Returns without subscribing to the index flow, so no upload starts.
            return
        }

        // A null uav makes !! throw here, and the catch below turns that into the failure message.
        val owner = UploadLogToServerBlock(viewModel, uav!!, uploadFiles, uavFileType)
        // The Ref boxes let the listener update progress across files; one holds the start time,
        // taken now.
        val uploadLogListener = UploadTransferListener(
            owner,
            groupIdList,
            Ref.IntRef(),
            uploadTotalSize,
            Ref.LongRef(),
            Ref.LongRef().apply { element = System.currentTimeMillis() },
            Ref.IntRef().apply { element = uploadStatus },
            uploadFilesNameStr
        )

        //: 订阅对象
        viewModel.indexSharedFlow.tryEmit(0)
        // SharedFlow collect never completes normally, so this suspends until cancelled or an
        // upload throws. Each emitted index uploads uploadFiles[index]; an index outside the list
        // throws and ends in the catch below.
        //: 按索引逐个上传文件
        viewModel.indexSharedFlow.collect(UploadIndexCollector(owner, userInfo, uploadLogListener))

    } catch (e: Exception) {
        //: 上传日志失败
        emit(
            ProgressMsg(
                viewModel.context.getString(R.string.uav_log_upload_fail),
                isTerminate = true
            )
        )
        Timber.d("uploadLogToServer ex: $e")
    }
}
