package com.galronix.gs.online.app.ui.log

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.galronix.gs.online.sdk.user.service.UserInfo
import timber.log.Timber
import java.io.File

/**
 * Forwards the OSS outcome of one file's upload to the listener as true or false.
 */
class UploadCompletedCallback(
    private val file: File,
    private val listener: FileUploadProgressListener,
    private val userInfo: UserInfo,
) :
    OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

    override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
        Timber.e("onSuccess")
        listener.onFileTransformResult(true)
    }

    /**
     * Either exception may be null, depending on whether the failure came from the client or the
     * service.
     */
    override fun onFailure(
        request: PutObjectRequest,
        clientException: ClientException?,
        serviceException: ServiceException?
    ) {
        Timber.e("onFailure: $clientException, $serviceException")
        listener.onFileTransformResult(false)
    }
}
