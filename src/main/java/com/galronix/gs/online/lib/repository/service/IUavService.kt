/*
 * Retrofit interface for uploading UAV operation, position, hardware, command and device records
 * to the server. Each method POSTs a caller-built RequestBody to a relative path, so the host
 * comes from whichever Retrofit instance creates the interface. Each returns a Deferred of
 * BaseResponse<Any>. The body type is not checked here, so callers must serialise the matching
 * request object named in each doc comment themselves.
 */
package com.galronix.gs.online.lib.repository.service

import com.galronix.gs.online.lib.repository.bean.BaseResponse

import kotlinx.coroutines.Deferred

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface IUavService {

    /**
     * 上传无人机作业操作信息
     *
     * @param body `UavOperationInfoRequest`：
     * 无人机作业操作信息
     */
    @Headers("Content-Type: application/json")
    @POST("gs/v3/open/reportUavOperation")
    fun uploadOperationInfoBatch(@Body body: RequestBody): Deferred<BaseResponse<Any>>

    /**
     * 上传无人机落点数据
     *
     * @param body `UavPositionRequest`：
     * 无人机落点数据
     */
    @Headers("Content-Type: application/json")
    @POST("gs/v3/open/uploadUavPositionBatch")
    fun uploadUavPositionBatchV2(@Body body: RequestBody): Deferred<BaseResponse<Any>>

    /**
     * 上报硬件信息
     *
     * @param body `HardwareInfoRequest`：
     * 硬件信息数据
     */
    @Headers("Content-Type: application/json")
    @POST("gs/v3/open/reportHardwareInfo")
    fun uploadHardwareInfoBatch(@Body body: RequestBody): Deferred<BaseResponse<Any>>

    /**
     * 上传无人机指令记录
     *
     * @param body `UavCommandRequest`：无人机指令记录
     */
    @Headers("Content-Type: application/json")
    @POST("gs/v3/open/reportUavRequest")
    fun uploadUavRequestBatch(@Body body: RequestBody): Deferred<BaseResponse<Any>>

    /**
     * 电台指令上报
     *
     * @param body `GSCommandRequest`：电台指令上报
     */
    @Headers("Content-Type: application/json")
    @POST("gs/v3/open/reportGsCommand")
    fun uploadGsCommandBatch(@Body body: RequestBody): Deferred<BaseResponse<Any>>

    /**
     * 批量上传无人机操作记录
     */
    @Headers("Content-Type: application/json")
    @POST("gs/v2/uploadGuidanceInfo")
    fun batchUpdateGuidanceCommands(@Body body: RequestBody): Deferred<BaseResponse<Any>>

    /**
     * Unlike the other endpoints, this path sits under common/v1 rather than the gs paths. It is
     * resolved against the same base URL as the rest.
     */
    @Headers("Content-Type: application/json")
    @POST("common/v1/open/deviceReport/saveOne")
    fun deviceReport(@Body body: RequestBody): Deferred<BaseResponse<Any>>

}
