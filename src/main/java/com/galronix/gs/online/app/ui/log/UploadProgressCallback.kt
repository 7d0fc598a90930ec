package com.galronix.gs.online.app.ui.log

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.galronix.gs.online.sdk.user.service.UserInfo
import kotlin.jvm.internal.Ref
import java.io.File

/**
 * Throttles OSS progress reports to whole tenths of the file.
 */
class UploadProgressCallback(
    private val tmpProgress: Ref.IntRef,
    private val file: File,
    private val listener: FileUploadProgressListener,
    private val userInfo: UserInfo,
) : OSSProgressCallback<PutObjectRequest> {
    override fun onProgress(request: PutObjectRequest, currentSize: Long, totalSize: Long) {
        // Integer division, e.g. 350 of 1000 bytes gives 3. A tenth skipped between reports makes
        // every later check fail, so reporting stops for that file.
        val progress = (10 * currentSize / totalSize).toInt()
        if (progress == tmpProgress.element) {
            listener.onFileTransformProgress(file, currentSize, totalSize)
            tmpProgress.element++
        }
    }
}
