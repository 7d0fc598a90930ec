/*
 * Declares suspend calls to list and report SDK expiration info keyed by publishType, appTypeId
 * and sdkName. listMSdkInfo sends those keys as URL queries, while reportMSdkInfo sends them plus
 * expireTime as a form body. Its BaseResponse comes from the network package, not the bean
 * package.
 */
package com.galronix.gs.online.lib.repository.service

import com.galronix.gs.online.lib.network.BaseResponse
import com.galronix.gs.online.lib.repository.model.SdkExpirationInfo

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface IRemoteSdkService {

    @GET("gs/listMSdkInfo")
    suspend fun listMSdkInfo(@Query("publishType") publishType: String,
                             @Query("appTypeId") appTypeId: String,
                             @Query("sdkName") sdkName: String): BaseResponse<List<SdkExpirationInfo>>

    /**
     * expireTime is a plain String, so its format is whatever the caller produces.
     */
    @POST("gs/reportMSdkInfo")
    @FormUrlEncoded
    suspend fun reportMSdkInfo(@Field("publishType") publishType: String,
                               @Field("appTypeId") appTypeId: String,
                               @Field("sdkName") sdkName: String,
                               @Field("expireTime") expireTime: String): BaseResponse<Any>
}
