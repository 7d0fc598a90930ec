/*
 * Declares a Retrofit API for base-station positions. One form-encoded POST submits a single
 * measured position with its precision values, and one GET lists the positions for a service id.
 * Both return Deferred, so the Retrofit instance needs a call adapter that produces Deferred, and
 * callers await the result from a coroutine.
 */
package com.galronix.gs.online.lib.repository.service

import com.galronix.gs.online.lib.repository.bean.BaseResponse
import com.galronix.gs.online.lib.repository.model.BSGPSPosition
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * In addBSPosition, name and the three coordinates are always sent. Retrofit leaves
 * positionAcqType, acqTime and the three Std values out of the form when they are null.
 * listBSPosition sends its argument under the query key servsId.
 */
interface IBSPositionService {
    /**
     * [name] 基站名称
     * [positionAcqType] 定位方式
     * [acqTime] 单点连续测量时间
     * [latitude] 纬度
     * [longitude] 经度
     * [altitude] 高度
     * [latitudeStd] 纬度精度
     * [longitudeStd] 经度精度
     * [altitudeStd] 高度精度
     */
    @FormUrlEncoded
    @POST("gs/addBSPosition")
    fun addBSPosition(
        @Field("name") name: String,
        @Field("positionAcqType") positionAcqType: Int?,
        @Field("acqTime") acqTime: Int?,
        @Field("latitude") latitude: Double,
        @Field("longitude") longitude: Double,
        @Field("altitude") altitude: Double,
        @Field("latitudeStd") latitudeStd: Float?,
        @Field("longitudeStd") longitudeStd: Float?,
        @Field("altitudeStd") altitudeStd: Float?
    ): Deferred<BaseResponse<Any>>


    /**
     * [serviceId] 服务id
     */
    @GET("gs/v3/open/listBSPosition")
    fun listBSPosition(@Query("servsId") serviceId: String): Deferred<BaseResponse<List<BSGPSPosition>>>
}
