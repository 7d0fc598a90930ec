/*
 * Declares the Retrofit suspend calls that match ICheckService's signatures: field lookup by id,
 * no-fly zones around a point, JSON task create-or-modify, and UAV firmware version checks. Every
 * call returns a repository BaseResponse.
 */
package com.galronix.gs.online.lib.repository.service

import androidx.annotation.Keep
import app.map.tiles.coord.AddressInfo
import com.galronix.gs.online.lib.repository.bean.BaseResponse
import com.galronix.gs.online.lib.repository.bean.FirmwareInfo
import com.galronix.gs.online.lib.repository.model.Field
import java.util.ArrayList
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

@Keep
interface IRemoteCheckService {
    @GET("gs/getField")
    suspend fun getField(@Query("fieldId") fieldId: Int): BaseResponse<Field>

    /**
     * size defaults to 100 and is always sent, along with lat, lng and distance.
     */
    @GET("gs/listNoFlyZone")
    suspend fun listNoFlyZone(
        @Query("lat") lat: Double,
        @Query("lng") lng: Double,
        @Query("distance") distance: Double,
        @Query("size") size: Int = 100
    ): BaseResponse<ArrayList<AddressInfo>>

    /**
     * The header labels the body as JSON, and the caller-built RequestBody is sent unchanged.
     */
    @Headers("Content-Type: application/json")
    @POST("gs/addOrModifyTask")
    suspend fun addOrModifyTask(
        @Body body: RequestBody
    ): BaseResponse<Any>

    /**
     * All five values are required query parameters, with gsVersion and firmwareVersion passed as
     * Strings.
     */
    @GET("gs/checkUavFirmwareVersion")
    suspend fun checkUavFirmwareVersion(
        @Query("deviceCode") deviceCode: Int,
        @Query("gsVersion") gsVersion: String,
        @Query("firmwareVersion") firmwareVersion: String,
        @Query("typeId") typeId: Int,
        @Query("type") type: String
    ): BaseResponse<FirmwareInfo>

}
