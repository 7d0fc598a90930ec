/*
 * Declares one suspend Retrofit multipart call that returns OSS STS credentials as a
 * RequestUploadFileResponse.
 */
package com.galronix.gs.online.lib.repository.service

import com.galronix.gs.online.lib.repository.bean.BaseResponse
import com.galronix.gs.online.lib.repository.bean.RequestUploadFileResponse
import okhttp3.MultipartBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface IFileService {
    /**
     * Each argument is a prebuilt MultipartBody.Part, so the caller sets the part names and values
     * for bizType and sysType itself.
     */
    @Multipart
    @POST("gs/v1/getOssStsCredentials")
    suspend fun getOssStsCredentials(
        @Part bizType: MultipartBody.Part,
        @Part sysType: MultipartBody.Part
    ): BaseResponse<RequestUploadFileResponse>
}
