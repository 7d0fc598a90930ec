/*
 * Declares the Retrofit endpoints for field data: a paged listing near a point, a lookup by id,
 * upload, the landform and crop shape type lists, binding and unbinding fields on a requirement,
 * fast-work upload and hand-painted paths. Every method returns a Deferred, so the Retrofit
 * instance needs a coroutine call adapter and callers await the result. GET methods and
 * listFieldAndManualField put their values in the URL. The @FormUrlEncoded methods send theirs as
 * a form body.
 */
package com.galronix.gs.online.lib.repository.service

import com.galronix.gs.online.lib.repository.bean.BaseResponse
import com.galronix.gs.online.lib.repository.bean.FieldInfo
import com.galronix.gs.online.lib.repository.bean.HandPaintInfo
import com.galronix.gs.online.lib.repository.bean.UploadFieldResult
import com.galronix.gs.online.lib.repository.model.CropTypeName
import com.galronix.gs.online.lib.repository.model.TerrainTypeName

import kotlinx.coroutines.Deferred

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface IRemoteFieldService {
    /**
     * searchKey is a non-null String with an empty default, so the key is always sent, as
     * searchKey= with no value when left at the default. lng, lat and distanceKm give the point
     * and radius the server filters by.
     */
    @GET("gs/listField")
    fun listField(@Query("isBind") isBind: Int, @Query("lng") lng: Double, @Query("lat") lat: Double,
                  @Query("distanceKm") distanceKm: Double, @Query("page") page: Int,
                  @Query("pageSize") pageSize: Int, @Query("searchKey") searchKey: String = "",
                  @Query("requirementId") requirementId: Int
    ): Deferred<BaseResponse<FieldInfo>>

    @GET("gs/getField")
    fun getField(@Query("fieldId") fieldId: Int): Deferred<BaseResponse<com.galronix.gs.online.lib.repository.model.Field>>

    /**
     * All values travel as form fields. chType, barrierData, correctNumber and comPolyJson are
     * nullable, and Retrofit leaves a null form field out of the body rather than sending it
     * empty. By default isCombinePoly=0 is sent and comPolyJson is omitted.
     */
    @POST("gs/uploadField")
    @FormUrlEncoded
    fun uploadField(@Field("requirementId") requirementId: String,
                    @Field("contractId") contractId: String,
                    @Field("fieldId") fieldId: String,
                    @Field("fieldName") fieldName: String,
                    @Field("fieldArea") fieldArea: String,
                    @Field("fieldPic") fieldPic: String,
                    @Field("cropType") cropType: String,
                    @Field("chType") chType: Int?,
                    @Field("boarderData") boarderData: String,
                    @Field("barrierData") barrierData: String?,
                    @Field("correctNumber") correctNumber: String?,
                    @Field("baseLocation") baseLocation: String,
                    @Field("cropShapeTypeId") cropShapeTypeId: String,
                    @Field("landformId") landformId: String,
                    @Field("isCombinePoly") isCombinePoly: Int = 0,
                    @Field("comPolyJson") comPolyJson: String? = null,
                    @Field("fatherId") fatherId: String,
                    @Field("offline") offline: Int
    ): Deferred<BaseResponse<UploadFieldResult>>

    /**
     * With the defaults, one call asks for page 1 holding up to 100 landform types. A caller
     * needing entries past the first 100 must pass a later page.
     */
    @GET("gs/listLandformType")
    fun listLandformType(@Query("page") page: Int = 1, @Query("pageSize") pageSize: Int = 100): Deferred<BaseResponse<List<TerrainTypeName>>>

    /**
     * Uses the same paging defaults as listLandformType: page 1 with a pageSize of 100.
     */
    @GET("gs/listCropShapeType")
    fun listCropShapeType(@Query("page") page: Int = 1, @Query("pageSize") pageSize: Int = 100): Deferred<BaseResponse<List<CropTypeName>>>

    /**
     * fieldIds is sent as a single form string built by the caller. Nothing here splits or checks
     * it.
     */
    @POST("gs/bindField")
    @FormUrlEncoded
    fun bindField(@Field("requirementId") requirementId: Int,
                  @Field("fieldIds") fieldIds: String): Deferred<BaseResponse<Any>>

    /**
     * Takes the same requirementId and fieldIds form keys as bindField, but posts to
     * gs/unbindField.
     */
    @POST("gs/unbindField")
    @FormUrlEncoded
    fun unbindField(@Field("requirementId") requirementId: Int,
                    @Field("fieldIds") fieldIds: String): Deferred<BaseResponse<Any>>

    /**
     * The argument named requirementId is sent under the form key fieldId, so callers pass a field
     * id in that position. paramJson travels as a plain form value.
     */
    @POST("gs/uploadFastWorkField")
    @FormUrlEncoded
    fun uploadFastWorkField(@Field("fieldId") requirementId: String,
                            @Field("paramJson") paramJson: String): Deferred<BaseResponse<String>>

    @POST("gs/listField")
    fun listFieldAndManualField(@Query("requirementId") requirementId: String,
                                @Query("isBind") isBind: String,
                                @Query("page") page: Int,
                                @Query("pageSize") pageSize: Int,
                                @Query("searchKey") searchKey: String = "",
                                @Query("lat") lat: Double,
                                @Query("lng") lng: Double,
                                @Query("distanceKm") distance: Double): Deferred<BaseResponse<FieldInfo>>

    /**
     * Pages through the hand-painted paths of one field, and the page argument is sent under the
     * key pageNum. IRemoteTaskService declares the same endpoint as a suspend function.
     */
    @POST("ch/listFieldHandPaintPath")
    @FormUrlEncoded
    fun listFieldHandPaintPath(@Field("fieldId") fieldId: String,
                               @Field("pageNum") page: Int,
                               @Field("pageSize") pageSize: Int): Deferred<BaseResponse<HandPaintInfo>>
}
