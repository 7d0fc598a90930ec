/*
 * Retrofit interface that posts a prebuilt smart battery report body and returns the server's
 * wrapped response as a Deferred.
 */
package com.galronix.gs.online.lib.repository.service

import com.galronix.gs.online.lib.repository.bean.BaseResponse

import kotlinx.coroutines.Deferred

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface IUavModuleInfoService {

    @Headers("Content-Type: application/json")
    @POST("gs/v3/open/reportBatteryInfo")
    fun reportSmartBatteryInformation(@Body body: RequestBody): Deferred<BaseResponse<Any>>
}
