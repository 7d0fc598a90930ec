/*
 * Requests OSS STS credentials from the file service as a multipart form, with bizType fixed to
 * UAV and sysType supplied by the caller.
 */
package com.galronix.gs.online.app.ui.uav

import app.repository.api.FileServiceClient
import okhttp3.MultipartBody

internal suspend fun uploadFileResponse(fileService: FileServiceClient, sysType: String) =
    fileService.getOssStsCredentials(
        MultipartBody.Part.createFormData("bizType", "UAV"),
        MultipartBody.Part.createFormData("sysType", sysType)
    )
