package com.galronix.gs.online.app.ui.uav

import app.repository.api.FileServiceClient
import okhttp3.MultipartBody

/**
 * Sends only the bizType "UAV" and sysType form fields, with no file part attached.
 */
private suspend fun uploadFileResponse(fileService: FileServiceClient, sysType: String) = fileService.uploadFile(
    MultipartBody.Part.createFormData("bizType", "UAV"),
    MultipartBody.Part.createFormData("sysType", sysType))
