/*
 * Declares suspend calls that fetch one mission by id and post mission changes and takeoff reports
 * as prebuilt bodies. @Headers labels each POST application/json, so callers must serialize JSON
 * into the RequestBody.
 */
package com.galronix.gs.online.lib.repository.service

import com.galronix.gs.online.lib.repository.bean.BaseResponse
import com.galronix.gs.online.lib.repository.model.Mission

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface IRemoteMissionService {

    @GET("gs/getMission")
    @Headers("Content-Type: application/json")
    suspend fun getMission(@Query("missionId") missionId: Long): BaseResponse<Mission>

    @POST("gs/addOrModifyTaskMissions")
    @Headers("Content-Type: application/json")
    suspend fun addOrModifyTaskMissions(@Body body: RequestBody): BaseResponse<Any>

    @POST("gs/reportTakeoffInfo")
    @Headers("Content-Type: application/json")
    suspend fun reportTakeoffInfo(@Body body: RequestBody): BaseResponse<Any>
}
