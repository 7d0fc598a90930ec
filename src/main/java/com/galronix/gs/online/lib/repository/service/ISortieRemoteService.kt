/*
 * Declares only the takeoff report, which posts a JSON RequestBody to gs/reportTakeoffInfo and
 * suspends until the BaseResponse arrives.
 */
package com.galronix.gs.online.lib.repository.service

import com.galronix.gs.online.lib.repository.bean.BaseResponse

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface ISortieRemoteService {
    /**
     * 是否可以作业通知后台
     */
    @POST("gs/reportTakeoffInfo")
    @Headers("Content-Type: application/json")
    suspend fun reportTakeoffInfo(@Body body: RequestBody): BaseResponse<Any>
}
