/*
 * Declares Retrofit suspend endpoints for saving, listing, sharing and deleting a user's
 * base-station locations and for looking up users, so each call must run inside a coroutine. Every
 * result arrives in the shared BaseResponse wrapper, and the relative paths resolve against the
 * Retrofit instance's base URL.
 */
package app.network.service

import com.galronix.gs.online.lib.network.BaseResponse
import com.galronix.gs.online.sdk.dgps.bean.BaseStationLocationInfo
import com.galronix.gs.online.sdk.dgps.bean.UserMessage

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface LocationService {
    @POST("user/location/save")
    suspend fun saveLocation(@Body locationInfo: BaseStationLocationInfo): BaseResponse<String>

    /**
     * 获取同服务的用户信息
     */
    @GET("bk/selectUserOfSameService")
    suspend fun selectUserOfSameService(): BaseResponse<List<UserMessage>>

    /**
     * 根据用户名查找
     */
    @GET("bk/findByUserName")
    suspend fun findByUserName(@Query("userName") userName: String): BaseResponse<String>

    /**
     * 分享位置
     */
    @POST("user/location/share/{mobile}")
    suspend fun shareLocation(
        @Path("mobile") mobile: String,
        @Body baseStationLocationInfo: BaseStationLocationInfo
    ): BaseResponse<String>

    @GET("user/location/list")
    suspend fun getUserLocationList(): BaseResponse<List<BaseStationLocationInfo>>

    @HTTP(method = "DELETE", path = "user/location/{id}", hasBody = true)
    suspend fun deleteUserLocation(@Path("id") id: String): BaseResponse<String>
}
