/*
 * Declares Retrofit calls for the fault dictionary, personal info and paged UAV error codes. Its
 * dictionary and error-code calls match IRemoteFaultService.
 */
package com.galronix.gs.online.lib.repository.service

import com.galronix.gs.online.lib.repository.bean.BaseResponse
import com.galronix.gs.online.lib.repository.bean.FaultDictInfo
import com.galronix.gs.online.lib.repository.bean.UavErrorCodeModel
import com.galronix.gs.online.lib.repository.model.PersonalInfo
import kotlinx.coroutines.Deferred
import retrofit2.http.GET
import retrofit2.http.Query

interface IRemoteFaultDbervice {

    @GET("gs/downLoadDeviceFaultDict")
    fun downLoadDeviceFaultDict(@Query("type") type:String = "1"): Deferred<BaseResponse<List<FaultDictInfo>>>


    /**
     * getPersonInfo is the only suspend call here; the other two return Deferred and need a
     * coroutine call adapter.
     */
    @GET("gs/getPersonInfo")
    suspend fun getPersonInfo(): BaseResponse<PersonalInfo>

    /**
     * pageNum and pageSize are sent as query parameters together with the task and sortie codes.
     */
    @GET("gs/listUavErrorCode")
    fun listUavErrorCode(
        @Query("taskCode") taskCode: String,
        @Query("sortieCode") sortieCode: String,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Deferred<BaseResponse<UavErrorCodeModel>>


}
