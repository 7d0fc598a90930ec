/*
 * Declares Deferred versions of the SDK expiration list and report calls, with the same keys as
 * IRemoteSdkService. It has no HTTP method annotations, so an implementation must provide the
 * calls rather than Retrofit.
 */
package com.galronix.gs.online.lib.repository.service

import com.galronix.gs.online.lib.network.BaseResponse
import com.galronix.gs.online.lib.repository.model.SdkExpirationInfo

import kotlinx.coroutines.Deferred

import retrofit2.http.Field

interface ISdkService {

    fun listMSdkInfoAsync(@Field("publishType") publishType: String,
                          @Field("appTypeId") appTypeId: String,
                          @Field("sdkName") sdkName: String): Deferred<BaseResponse<List<SdkExpirationInfo>>>

    fun reportMSdkInfoAsync(@Field("publishType") publishType: String,
                            @Field("appTypeId") appTypeId: String,
                            @Field("sdkName") sdkName: String,
                            @Field("expireTime") expireTime: String): Deferred<BaseResponse<Any>>
}
