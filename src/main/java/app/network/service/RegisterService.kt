/*
 * Declares one Retrofit call that registers a device's position and MAC address and returns a list
 * of base stations.
 */
package app.network.service

import com.galronix.gs.online.lib.network.BaseResponse
import com.galronix.gs.online.sdk.dgps.bean.BaseStation

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface RegisterService {
    /**
     * Values go out as form fields; lng is sent under the name long.
     */
    @FormUrlEncoded
    @POST("gs/gsRegisterNc")
    suspend fun registerNC(
        @Field("lat") lat: String,
        @Field("long") lng: String,
        @Field("mac") mac: String,
        @Field("type") type: String
    ): BaseResponse<List<BaseStation>>
}
