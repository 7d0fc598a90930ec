package com.galronix.gs.online.app.ui.uav

import app.repository.api.FileServiceClient
import okhttp3.MultipartBody

/**
 * The form fields are fixed to bizType "UAV" plus the caller's sysType; no file content is
 * attached here.
 */
suspend fun requestUploadResponse(fileService: FileServiceClient, sysType: String) =
    fileService.uploadFile(
        MultipartBody.Part.createFormData("bizType", "UAV"),
        MultipartBody.Part.createFormData("sysType", sysType)
    )
