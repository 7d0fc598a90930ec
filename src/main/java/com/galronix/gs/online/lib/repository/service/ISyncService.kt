/*
 * Declares suspend uploads for UAV system info, takeoff reports, pair records, tasks, legs,
 * missions, MQTT messages, batched location tracks, and op state and mode info. Each takes a
 * prebuilt RequestBody sent as application/json. Each returns the network-package BaseResponse
 * with a String payload.
 */
package com.galronix.gs.online.lib.repository.service

import com.galronix.gs.online.lib.network.BaseResponse

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface ISyncService {
    @POST("gs/addUavSystemInfo")
    @Headers("Content-Type: application/json")
    suspend fun addUavSystemInfo(@Body body: RequestBody): BaseResponse<String>

    @POST("gs/reportTakeoffInfo")
    @Headers("Content-Type: application/json")
    suspend fun reportTakeoffInfo(@Body body: RequestBody): BaseResponse<String>

    /**
     * The method is named updatePairRecord but posts to gs/uploadPairRecords.
     */
    @POST("gs/uploadPairRecords")
    @Headers("Content-Type: application/json")
    suspend fun updatePairRecord(@Body body: RequestBody): BaseResponse<String>

    /**
     * Uses the plural path, unlike IRemoteTaskService.addOrModifyTask, which posts to
     * gs/addOrModifyTask.
     */
    @POST("gs/addOrModifyTasks")
    @Headers("Content-Type: application/json")
    suspend fun addOrModifyTasks(@Body body: RequestBody): BaseResponse<String>


    @POST("gs/addOrModifyTaskLegs")
    @Headers("Content-Type: application/json")
    suspend fun addOrModifyTaskLegs(@Body body: RequestBody): BaseResponse<String>

    @POST("gs/addOrModifyTaskMissions")
    @Headers("Content-Type: application/json")
    suspend fun addOrModifyTaskMissions(@Body body: RequestBody): BaseResponse<String>

    @POST("gs/uploadMqttMsg")
    @Headers("Content-Type: application/json")
    suspend fun uploadMqttMsg(@Body body: RequestBody): BaseResponse<String>


    /**
     * 批量保存作业轨迹
     */
    @POST("user/location/batchSave")
    @Headers("Content-Type: application/json")
    suspend fun uploadBatchSaveLocation(@Body body: RequestBody): BaseResponse<String>

    @POST("gs/addOpStateAndModeInfo")
    @Headers("Content-Type: application/json")
    suspend fun addOpStateAndModeInfo(@Body body: RequestBody): BaseResponse<String>
}
