/*
 * Throttles OSS progress to about one listener report per tenth of the file, using tmpProgress as
 * the next tenth to report.
 */
package com.galronix.gs.online.app.ui.log

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.galronix.gs.online.sdk.user.service.UserInfo
import kotlin.jvm.internal.Ref
import java.io.File

class UploadProgressCallback(
    private val tmpProgress: Ref.IntRef,
    private val file: File,
    private val listener: FileUploadProgressListener,
    private val userInfo: UserInfo,
    private val deviceCode: Int,
    private val typeId: Int,
    private val sysType: String
) : OSSProgressCallback<PutObjectRequest> {
    override fun onProgress(request: PutObjectRequest?, currentSize: Long, totalSize: Long) {
        // Calculate the progress rate: integer division, e.g. 350 of 1000 bytes gives 3.
        val progress = (10 * currentSize / totalSize).toInt()

        // 10% progress increase for each stage
        if (progress >= tmpProgress.element) {
            listener.onFileTransformProgress(file, currentSize, totalSize)
            // The threshold rises by only one per report, so after a jump from tenth 1 to tenth 5,
            // later callbacks keep reporting until the threshold catches up.
            tmpProgress.element++
        }
    }
}
