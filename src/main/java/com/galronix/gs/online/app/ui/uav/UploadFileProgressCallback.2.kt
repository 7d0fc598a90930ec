package com.galronix.gs.online.app.ui.uav

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.galronix.gs.online.app.ui.drawer.GsLogUploadViewModel
import com.galronix.gs.online.sdk.user.service.UserInfo
import java.io.File
import kotlin.jvm.internal.Ref
import uav.control.UavController

/**
 * Reports upload progress to the listener in at most eleven steps, 0 through 10, instead of on
 * every OSS chunk.
 */
class UploadFileProgressCallback<T>(
    private val tmpProgress: Ref.IntRef,
    private val file: File,
    private val listener: GsLogUploadViewModel.FileUploadProgressListener,
    private val userInfo: UserInfo,
    private val uav: UavController,
    private val sysType: String
) : OSSProgressCallback<PutObjectRequest> {
    override fun onProgress(request: PutObjectRequest, currentSize: Long, totalSize: Long) {
        // Fires once per tenth of the upload. For example, with totalSize 1000 and currentSize
        // 250, the expression is 2, so the listener runs only while tmpProgress is 2, and then
        // waits for 3. totalSize must be nonzero, because Long division by zero throws.
        if (((currentSize * 10) / totalSize).toInt() == tmpProgress.element) {    //每个上传文件增加10次发送，进度固定为0%~100%
            listener.onFileTransformProgress(file, currentSize, totalSize)
            // The counter lives in a shared Ref.IntRef, so its value carries across every callback
            // for this file.
            tmpProgress.element += 1
        }
    }
}
