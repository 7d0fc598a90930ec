/*
 * Declares suspend Retrofit calls that send requirement and field data to the server. A batch of
 * requirements goes up as a caller-built JSON RequestBody and returns a list of UploadReqResult. A
 * single field is posted as a form and returns one UploadFieldResult.
 */
package com.galronix.gs.online.lib.repository.service

import com.galronix.gs.online.lib.repository.bean.BaseResponse
import com.galronix.gs.online.lib.repository.bean.UploadFieldResult
import com.galronix.gs.online.lib.repository.bean.UploadReqResult
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.POST

interface ICrmSyncService {
    /**
     * The header labels the request as JSON, but Retrofit sends the RequestBody exactly as the
     * caller built it, so it must already contain the serialized batch.
     */
    @Headers("Content-Type: application/json")
    @POST("v3/open/addRequirementBatch")
    suspend fun addRequirementBatch(
        @Body body: RequestBody
    ): BaseResponse<List<UploadReqResult>>

    /**
     * Only fieldCode, requirementId, fieldName, boarderData, fieldArea, chType, source and opId
     * have no defaults. source and opId are nullable, so a caller must pass them even when null,
     * and Retrofit then omits them. Defaults of 0 are sent as real values, whereas parameters left
     * at a null default are dropped from the form.
     */
    @FormUrlEncoded
    @POST("gs/uploadField")
    suspend fun uploadField(
        @Field("fieldCode") fieldCode: String,
        @Field("fatherId") fatherId: Int? = null,
        @Field("contractId") contractId: Int? = 0,
        @Field("requirementId") requirementId: Int,
        @Field("fieldName") fieldName: String,
        @Field("boarderData") boarderData: String,
        @Field("fieldArea") fieldArea: Double,
        @Field("barrierData") barrierData: String? = null,
        @Field("cropType") cropType: String? = null,
        @Field("fieldPic") fieldPic: String? = null,
        @Field("correctNumber") correctNumber: String? = null,
        @Field("baseLocation") baseLocation: String? = null,
        @Field("chType") chType: String,
        @Field("isCombinePoly") isCombinePoly: Int? = 0,
        @Field("comPolyJson") comPolyJson: String? = null,
        @Field("cropShapeTypeId") cropShapeTypeId: Int? = 0,
        @Field("landformId") landformId: Int? = 0,
        @Field("geofenceData") geofenceData: String? = null,
        @Field("slope") slope: Int? = 0,
        @Field("slopeRate") slopeRate: Int? = 0,
        @Field("offline") offline: Int? = 0,
        @Field("paramJson") paramJson: String? = "",
        @Field("handDrawnRouteJson") handDrawnRouteJson: String? = "",
        @Field("source") source: Int?,
        @Field("reportTime") reportTime: Long? = 0,
        @Field("opId") opId: Int?
    ): BaseResponse<UploadFieldResult>
}
