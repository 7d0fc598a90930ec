/*
 * Asks the file service for upload credentials through a multipart request made on Dispatchers.IO.
 * requestUploadFile builds the two form-data parts and passes them to getOssStsCredentials, which
 * makes the call and returns the parsed response.
 */
package app.repository.api

import com.galronix.gs.online.lib.repository.bean.BaseResponse
import com.galronix.gs.online.lib.repository.bean.RequestUploadFileResponse
import com.galronix.gs.online.lib.repository.service.IFileService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import retrofit2.Retrofit
import retrofit2.http.Part

class FileServiceClient(val retrofit: Retrofit) {
    private val fileService by lazy {
        retrofit.create(IFileService::class.java)
    }

    suspend fun getOssStsCredentials(
        @Part fileNames: MultipartBody.Part,
        @Part fileSizes: MultipartBody.Part
    ): BaseResponse<RequestUploadFileResponse> {
        return withContext(Dispatchers.IO) {
            fileService.getOssStsCredentials(fileNames, fileSizes)
        }
    }

    /**
     * Credentials for uploading a file of [sysType] ("gsLog", "uavLog" or "cameraLog") under
     * bizType "GS".
     */
    suspend fun requestUploadFile(sysType: String): BaseResponse<RequestUploadFileResponse> {
        // The parts are positional: the bizType part fills the fileNames slot and the sysType part
        // fills fileSizes.
        return getOssStsCredentials(
            MultipartBody.Part.createFormData("bizType", "GS"),
            MultipartBody.Part.createFormData("sysType", sysType)
        )
    }
}
