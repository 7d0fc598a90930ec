/*
 * Receives the completion callback of an object storage upload and reports only a pass or fail
 * flag to a log-upload progress listener, logging each outcome.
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

class OssUploadCallback(private val file: File, val listener: GsLogUploadViewModel.FileUploadProgressListener,
                        private val userInfo: UserInfo, private val uav: UavController, private val
                        sysType: String) : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

    /**
     * The request and result are not inspected, so the listener learns only that the upload
     * finished.
     */
    override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
        Timber.d("onSuccess")
        listener.onFileTransformResult(true)
    }

    /**
     * Either exception may be null; both are logged, and the listener gets false whichever one is
     * set.
     */
    override fun onFailure(request: PutObjectRequest, clientException: ClientException?, serviceException: ServiceException?) {
        Timber.d("onFailure: $clientException, $serviceException")
        listener.onFileTransformResult(false)
    }


}
