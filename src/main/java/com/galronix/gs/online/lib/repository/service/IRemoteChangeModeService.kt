/*
 * Declares form-encoded Retrofit calls that report field online status. One reports by device imei
 * and field ids, the other by a requirement-field info string. Both return Deferred.
 */
package com.galronix.gs.online.lib.repository.service

import com.galronix.gs.online.lib.repository.bean.BaseResponse
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface IRemoteChangeModeService {

    /**
     * Retrofit sends each element of fieldIds as its own repeated fields entry. A null userId is
     * left out of the form, while online is always sent.
     */
    @FormUrlEncoded
    @POST("gs/v3/open/reportFieldLineStatus")
    fun reportOfflineModel(@Field("imei") imei: String,
                           @Field("fields") fieldIds: List<Int>,
                           @Field("userId") userId: Int?,
                           @Field("online") online: String
    ): Deferred<BaseResponse<Any>>

    @FormUrlEncoded
    @POST("gs/v3/open/reportReqFieldLineStatus")
    fun reportReqFieldOfflineModel(
        @Field("reqFieldInfo") reqFieldInfo: String,
        @Field("userId") userId: Int?,
        @Field("online") online: String
    ): Deferred<BaseResponse<Any>>

}
