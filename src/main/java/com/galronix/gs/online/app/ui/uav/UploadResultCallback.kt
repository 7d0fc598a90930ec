/*
 * Maps the OSS completion callback onto FileUploadProgressListener's boolean result. Any failure,
 * whether client or service, is logged and reported as false, and success is reported as true. The
 * request and result objects are otherwise unused, and the listener decides what follows;
 * UploadTransferListener, for instance, starts the next file on true.
 */
package com.galronix.gs.online.app.ui.uav

import app.ble.device.Device
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.galronix.gs.online.app.ui.log.FileUploadProgressListener
import com.galronix.gs.online.sdk.user.service.UserInfo
import timber.log.Timber
import java.io.File

class UploadResultCallback(
    private val file: File,
    private val listener: FileUploadProgressListener,
    private val userInfo: UserInfo,
    private val uav: Device,
    private val sysType: String
) : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    override fun onFailure(
        request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?
    ) {
        // Both exceptions are nullable and logged as they are, so an absent one prints as null.
        Timber.d("onFailure: $clientException, $serviceException")
        listener.onFileTransformResult(false)
    }

    override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
        Timber.d("onSuccess")
        listener.onFileTransformResult(true)
    }
}
