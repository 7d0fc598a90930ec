/*
 * Throttles OSS upload progress callbacks. A progress update goes to the listener only when the
 * completed tenth of the upload equals a counter held in a shared Ref.IntRef, and the counter then
 * advances by one.
 */
package com.galronix.gs.online.app.ui.uav

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.galronix.gs.online.app.ui.drawer.GsLogUploadViewModel
import com.galronix.gs.online.sdk.user.service.UserInfo
import uav.control.UavController
import kotlin.jvm.internal.Ref
import java.io.File

/**
 * The caller owns this counter and it is mutated here, so its value before the first callback
 * decides which tenth is reported first.
 */
class UploadFileProgressCallback(
    private val tmpProgress: Ref.IntRef,
    private val file: File,
    private val listener: GsLogUploadViewModel.FileUploadProgressListener,
    private val userInfo: UserInfo,
    private val uav: UavController,
    private val sysType: String
) : OSSProgressCallback<PutObjectRequest> {
    override fun onProgress(request: PutObjectRequest?, written: Long, total: Long) {
        // Forward progress only once per tenth of the upload
        if ((10 * written / total).toInt() == tmpProgress.element) {
            listener.onFileTransformProgress(file, written, total)
            tmpProgress.element++
        }
    }
}
