/*
 * Declares field operations that return Deferred BaseResponse values. They fetch one field, page
 * through fields near a point filtered by binding state and requirement, bind or unbind fields to
 * a requirement, page hand-drawn paths, and list crop-shape and landform types. Only
 * listFieldAndManualField carries a Retrofit annotation.
 */
package com.galronix.gs.online.lib.repository.service

import com.galronix.gs.online.lib.repository.bean.BaseResponse
import com.galronix.gs.online.lib.repository.bean.FieldInfo
import com.galronix.gs.online.lib.repository.bean.HandPaintInfo
import com.galronix.gs.online.lib.repository.model.CropTypeName
import com.galronix.gs.online.lib.repository.model.Field
import com.galronix.gs.online.lib.repository.model.TerrainTypeName
import kotlinx.coroutines.Deferred
import retrofit2.http.POST

interface IFieldService {

    fun getField(fieldId:Int):Deferred<BaseResponse<Field>>

    /**
     * lng comes before lat here, and distance is named in kilometres. searchKey is optional, but
     * requirementId must always be given.
     */
    fun listField(
        isBind: Int,
        lng: Double,
        lat: Double,
        distanceKm: Double,
        page: Int,
        pageSize: Int,
        searchKey: String = "",
        requirementId: Int
    ): Deferred<BaseResponse<FieldInfo>>

    /**
     * fieldIds is one String, so several ids have to be packed into it by the caller. unbindField
     * takes the same shape.
     */
    fun bindField(requirementId: Int, fieldIds: String): Deferred<BaseResponse<Any>>

    fun unbindField(requirementId: Int, fieldIds: String): Deferred<BaseResponse<Any>>

    fun listFieldHandPaintPath(
        fieldId: String,
        page: Int,
        pageSize: Int
    ): Deferred<BaseResponse<HandPaintInfo>>

    /**
     * Both type lists default to page 1 with a page size of 100.
     */
    fun listCropShapeType(
        page: Int = 1,
        pageSize: Int = 100
    ): Deferred<BaseResponse<List<CropTypeName>>>

    fun listLandformType(
        page: Int = 1,
        pageSize: Int = 100
    ): Deferred<BaseResponse<List<TerrainTypeName>>>

    /**
     * Unlike listField, this takes requirementId and isBind as Strings and lat before lng, and
     * names its radius distance.
     */
    @POST("gs/listField")
    fun listFieldAndManualField(
        requirementId: String,
        isBind: String,
        page: Int,
        pageSize: Int,
        searchKey: String = "",
        lat: Double,
        lng: Double,
        distance: Double
    ):Deferred<BaseResponse<FieldInfo>>

}
