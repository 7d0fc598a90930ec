/*
 * Declares Retrofit GET calls that return the device fault dictionary and paged UAV error codes,
 * each as a Deferred BaseResponse.
 */
package com.galronix.gs.online.lib.repository.service

import com.galronix.gs.online.lib.repository.bean.BaseResponse
import com.galronix.gs.online.lib.repository.bean.FaultDictInfo
import com.galronix.gs.online.lib.repository.bean.UavErrorCodeModel
import kotlinx.coroutines.Deferred
import retrofit2.http.GET
import retrofit2.http.Query

interface IRemoteFaultService {

    /**
     * When the caller gives no type, the query sends type=1.
     */
    @GET("gs/downLoadDeviceFaultDict")
    fun downLoadDeviceFaultDict(@Query("type") type:String = "1"): Deferred<BaseResponse<List<FaultDictInfo>>>

    /**
     * All four values are required, and both page values travel as query parameters.
     */
    @GET("gs/listUavErrorCode")
    fun listUavErrorCode(
        @Query("taskCode") taskCode: String,
        @Query("sortieCode") sortieCode: String,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Deferred<BaseResponse<UavErrorCodeModel>>


}
