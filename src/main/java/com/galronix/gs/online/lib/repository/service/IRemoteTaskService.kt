/*
 * Declares the suspend calls for flight tasks. These cover listing, lookups by task code or field,
 * uploading tasks and legs, takeoff reports, statistics, predicted consumption, hand-painted
 * paths, flight points, the finished track, deletion and the task in hand for a device. GET
 * methods take URL queries and form POSTs use @Field. JSON POSTs take a RequestBody that @Headers
 * labels application/json. Every call returns the bean-package BaseResponse, with the payload type
 * depending on the call.
 */
package com.galronix.gs.online.lib.repository.service

import com.galronix.gs.online.lib.repository.bean.BaseResponse
import com.galronix.gs.online.lib.repository.bean.HandPaintInfo
import com.galronix.gs.online.lib.repository.bean.TaskListResult
import com.galronix.gs.online.lib.repository.bean.TrailInfo
import com.galronix.gs.online.lib.repository.model.Leg
import com.galronix.gs.online.lib.repository.model.MissionRecover
import com.galronix.gs.online.lib.repository.model.Task
import com.galronix.gs.online.lib.repository.model.TaskReportInfo
import com.galronix.gs.online.lib.repository.model.UavPosition

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 飞行任务服务接口
 */
interface IRemoteTaskService {
    /**
     * taskState is marked encoded, so Retrofit puts it into the URL exactly as given, and any
     * reserved characters must already be percent-encoded. sortField, sortRule and fieldId default
     * to null and are then left out of the query. lng, lat and searchKey are required and always
     * sent.
     */
    @GET("gs/listTask")
    suspend fun listTask(@Query("page") page: Int, @Query("pageSize") pageSize: Int,
            @Query("taskState", encoded = true) taskState: String,
            @Query("sortField") sortField: String? = null, @Query("sortRule") sortRule: String? = null,
            @Query("fieldId") fieldId: String? = null, // 作业地块id
            @Query("lng") lng: Double,
            @Query("lat") lat: Double,
            @Query("searchKey") searchKey: String
    ):
            BaseResponse<TaskListResult>

    @GET("gs/getTaskByTaskCode")
    suspend fun getTaskByTaskCode(@Query("taskCode") taskCode: String): BaseResponse<Task>

    @GET("gs/getTaskLegs")
    suspend fun getTaskLegs(@Query("taskCode") taskCode: String): BaseResponse<List<Leg>>

    /**
     * fieldId is an Int here, while listFieldHandPaintPath below takes it as a String.
     */
    @GET("gs/getTaskByFieldId")
    suspend fun getTaskByField(@Query("fieldId") fieldId: Int): BaseResponse<Task>

    /**
     * Posts legs as a prebuilt JSON body. ISyncService declares the same path but expects a
     * BaseResponse<String> from the network package.
     */
    @POST("gs/addOrModifyTaskLegs")
    @Headers("Content-Type: application/json")
    suspend fun addOrModifyTaskLegs(@Body body: RequestBody): BaseResponse<Any>


    /**
     * Posts a single task. ISyncService declares the plural gs/addOrModifyTasks path.
     */
    @POST("gs/addOrModifyTask")
    @Headers("Content-Type: application/json")
    suspend fun addOrModifyTask(@Body body: RequestBody): BaseResponse<Any>

    /**
     * 是否可以作业通知后台
     */
    @POST("gs/reportTakeoffInfo")
    @Headers("Content-Type: application/json")
    suspend fun reportTakeoffInfo(@Body body: RequestBody): BaseResponse<Any>

    /**
     * job的统计数据
     */
    @GET("open/taskReport/byTaskCode")
    suspend fun getTaskReport(@Query("taskCode") taskCode: String): BaseResponse<TaskReportInfo>

    /**
     * 根据备电配对记录id预估飞行任务电量消耗
     * 航线规划算法接口
     */
    @POST("gs/getPredictConsumeForTask")
    @Headers("Content-Type: application/json")
    suspend fun getPredictConsumeForTask(@Body body: RequestBody): BaseResponse<Any?>

    /**
     * 查询手绘路径
     */
    @POST("ch/listFieldHandPaintPath")
    @FormUrlEncoded
    suspend fun listFieldHandPaintPath(@Field("fieldId") fieldId: String,
                                       @Field("pageNum") page: Int,
                                       @Field("pageSize") pageSize: Int): BaseResponse<HandPaintInfo>

    /**
     * 根据任务code获取任务路线
     */
    @GET("gs/getTaskFlightPoint")
    suspend fun getTaskFlightPoint(@Query("taskCode") taskCode: String): BaseResponse<List<UavPosition>>

    /**
     * 根据任务code获取航迹
     */
    @GET("gs/getFinishedTaskInfo")
    suspend fun getFinishedTaskInfo(@Query("taskCode") taskCode: String): BaseResponse<TrailInfo>

    /**
     * 根据任务code删除任务
     */
    @FormUrlEncoded
    @POST("gs/removeTask")
    suspend fun removeTask(@Field("taskCode") taskCode: String): BaseResponse<Any>

    /**
     * 获取在手任务对于id
     */
    @GET("gs/getUavTaskInfoInHand")
    suspend fun getUavTaskInfoInHand(
        @Query("typeId") typeId: Int,
        @Query("deviceCode") deviceCode: Int
    ): BaseResponse<MissionRecover>
}
