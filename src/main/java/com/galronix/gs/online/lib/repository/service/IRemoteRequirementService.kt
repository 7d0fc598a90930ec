/*
 * Declares suspend calls for requirements: a paged list filtered by status and search key, a
 * lookup by id, and choosing or cancelling one. The reads put requirementId and the filters in the
 * URL. Choose and cancel send requirementId as a form field, which is why they carry
 * @FormUrlEncoded.
 */
package com.galronix.gs.online.lib.repository.service

import androidx.annotation.Keep

import com.galronix.gs.online.lib.repository.bean.BaseResponse
import com.galronix.gs.online.lib.repository.bean.RequirementInfo
import com.galronix.gs.online.lib.repository.model.Requirement

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

@Keep
interface IRemoteRequirementService {

    /**
     * searchKey has a default but comes before page and pageSize, which have none. A caller that
     * relies on the default must therefore name the later arguments.
     */
    @GET("gs/listRequirement")
    suspend fun listRequirement(@Query("status") status: String, @Query("searchKey") searchKey: String = "",
                                @Query("page") page: Int, @Query("pageSize") pageSize: Int): BaseResponse<RequirementInfo>

    @GET("gs/getRequirement")
    suspend fun getRequirement(@Query("requirementId") requirementId: String): BaseResponse<Requirement>

    @FormUrlEncoded
    @POST("gs/choiceRequirement")
    suspend fun choiceRequirement(@Field("requirementId") requirementId: String): BaseResponse<Any>

    @FormUrlEncoded
    @POST("gs/cancelRequirement")
    suspend fun cancelRequirement(@Field("requirementId") requirementId: String): BaseResponse<Any>

}
