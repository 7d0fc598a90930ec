package com.galronix.gs.online.app.ui.log

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.galronix.gs.online.sdk.user.service.UserInfo
import app.storage.FileHelper
import timber.log.Timber
import java.io.File

/**
 * Forwards the OSS outcome of one file's upload to the listener as true or false.
 */
// OSS upload callback method
class UploadCompletedCallback(
    private val file: File,
    private val listener: FileUploadProgressListener,
    private val userInfo: UserInfo,
    private val deviceCode: Int,
    private val typeId: Int,
    private val sysType: String
) :
    OSSCompletedCallback<PutObjectRequest?, PutObjectResult?> {
    /**
     * Either exception may be null, depending on whether the failure came from the client or the
     * service; the listener only sees false and the file is kept.
     */
    override fun onFailure(
        request: PutObjectRequest?,
        clientException: ClientException?,
        serviceException: ServiceException?
    ) {
        Timber.e("onFailure: ${clientException}, $serviceException")
        listener.onFileTransformResult(false)
    }

    override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
        Timber.e("onSuccess")
        listener.onFileTransformResult(true)

        // Deleted only after the listener has been told of success, so a failed upload leaves the
        // file for another try.
        FileHelper.deleteFile(file) //上传成功之后删除改日志文件
    }
}
