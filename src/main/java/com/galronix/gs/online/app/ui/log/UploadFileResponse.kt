/*
 * Requests OSS STS credentials from the file service as multipart form parts, with bizType "UAV"
 * and the given sysType.
 */
package com.galronix.gs.online.app.ui.log

import app.repository.api.FileServiceClient
import okhttp3.MultipartBody

private suspend fun uploadFileResponse( fileService: FileServiceClient,sysType: String) =
    fileService.getOssStsCredentials(
        MultipartBody.Part.createFormData("bizType", "UAV"),
        MultipartBody.Part.createFormData("sysType", sysType))
