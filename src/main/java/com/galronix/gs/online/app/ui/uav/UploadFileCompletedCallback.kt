/*
 * Reports the final outcome of an OSS object upload to a
 * GsLogUploadViewModel.FileUploadProgressListener. The OSS SDK calls either onFailure or
 * onSuccess, and each one writes a Timber log line and then passes false or true to the listener's
 * onFileTransformResult.
 */
package com.galronix.gs.online.app.ui.uav

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.galronix.gs.online.app.ui.drawer.GsLogUploadViewModel
import com.galronix.gs.online.sdk.user.service.UserInfo
import uav.control.UavController
import timber.log.Timber
import java.io.File

class UploadFileCompletedCallback(
    private val file: File,
    private val listener: GsLogUploadViewModel.FileUploadProgressListener,
    private val userInfo: UserInfo,
    private val uav: UavController,
    private val sysType: String
) : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    /**
     * Either exception may be null. Both are only logged, so the listener learns nothing beyond
     * the false flag.
     */
    override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
        Timber.e("onFailure: $clientException, $serviceException")
        listener.onFileTransformResult(false)
    }

    /**
     * The request and result are not inspected, so every success callback reports true.
     */
    override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
        Timber.e("onSuccess")
        listener.onFileTransformResult(true)
    }
}
