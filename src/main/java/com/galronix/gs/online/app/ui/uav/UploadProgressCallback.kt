/*
 * Cuts OSS upload progress down to about one report per tenth of the file by comparing the current
 * tenth with a shared counter that advances after each report.
 */
package com.galronix.gs.online.app.ui.uav

import app.ble.device.Device
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.galronix.gs.online.app.ui.log.FileUploadProgressListener
import com.galronix.gs.online.sdk.user.service.UserInfo
import kotlin.jvm.internal.Ref
import java.io.File

class UploadProgressCallback<T>(
    private val tmpProgress: Ref.IntRef,
    private val file: File,
    private val listener: FileUploadProgressListener,
    private val userInfo: UserInfo,
    private val uav: Device,
    private val sysType: String
) : OSSProgressCallback<PutObjectRequest> {
    override fun onProgress(request: PutObjectRequest?, currentSize: Long, totalSize: Long) {
        // Example: 350 of 1000 bytes gives 3, and when the counter is 3 the listener fires and the
        // counter becomes 4, so later callbacks still in tenth 3 are ignored. A totalSize of 0
        // throws ArithmeticException.
        val progress = (10 * currentSize / totalSize).toInt()
        if (progress == tmpProgress.element) {
            listener.onFileTransformProgress(file, currentSize, totalSize)
            tmpProgress.element++
        }
    }
}
