/*
 * Declares suspend Retrofit uploads: a JSON batch of UAV positions, and a form report of
 * requirement-field online status for a user id.
 */
package com.galronix.gs.online.lib.repository.service

import com.galronix.gs.online.lib.repository.bean.BaseResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.POST

interface ICsSyncService {
    /**
     * Unlike reportReqFieldLineStatus, this result uses the BaseResponse from the network package
     * rather than the repository bean, so it is read through that class.
     */
    @Headers("Content-Type: application/json")
    @POST("gs/v3/open/uploadUavPositionBatch")
    suspend fun uploadUavPositionBatch(
        @Body body: RequestBody
    ): com.galronix.gs.online.lib.network.BaseResponse<String>

    @FormUrlEncoded
    @POST("gs/v3/open/reportReqFieldLineStatus")
    suspend fun reportReqFieldLineStatus(
        @Field("reqFieldInfo") reqFieldInfo: String,
        @Field("online") online: String,
        @Field("userId") userId: Int
    ): BaseResponse<String>

}
