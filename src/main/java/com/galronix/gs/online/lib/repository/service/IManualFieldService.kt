/*
 * Declares Retrofit calls for manual fields keyed by fieldCode. A JSON POST creates or modifies a
 * field, one GET returns its ManualField details, and another returns its UAV positions. Every
 * call returns Deferred.
 */
package com.galronix.gs.online.lib.repository.service

import com.galronix.gs.online.lib.repository.bean.BaseResponse
import com.galronix.gs.online.lib.repository.model.ManualField
import com.galronix.gs.online.lib.repository.model.UavPosition
import kotlinx.coroutines.Deferred
import java.util.ArrayList
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface IManualFieldService {
    /**
     * The caller must build the JSON RequestBody, because Retrofit sends it unchanged; the header
     * only labels it.
     */
    @Headers("Content-Type: application/json")
    @POST("gs/v4/open/addOrModifyManualField")
    fun addOrModifyManualField(@Body requestBody: RequestBody): Deferred<BaseResponse<Any>>

    @GET("gs/v4/open/getManualFieldInfo")
    fun getManualField(@Query("fieldCode") fieldCode: String): Deferred<BaseResponse<ManualField>>

    /**
     * Returns an ArrayList of UavPosition for the same fieldCode key that getManualField uses.
     */
    @GET("gs/v4/open/getFieldFlightPoint")
    fun getFieldFlightPoint(@Query("fieldCode") fieldCode: String): Deferred<BaseResponse<ArrayList<UavPosition>>>

}
