package g.m.c.a.c.d.http

import com.galronix.gs.online.lib.network.BaseResponse
import com.galronix.gs.online.lib.uav.basestation.FirmwareInfo
import com.galronix.gs.online.lib.uav.service.bean.PairUavInfo
import com.galronix.gs.online.lib.uav.service.bean.UavFirmware
import com.galronix.gs.online.lib.uav.service.bean.UavInfo

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Every call suspends, so callers must run it from a coroutine; network failures surface as
 * exceptions.
 */
interface UavWebApi {

    /**
     * 获取附近无人机
     * @param position String
     * @param gpsType String
     * @return BaseResponse<List<UavInfo>>
     */
    @FormUrlEncoded
    @POST("gs/getUAVList")
    suspend fun getUavList(
        @Field("position") position: String,
        @Field("gpsType") gpsType: String
    ): BaseResponse<List<UavInfo>>


    /**
     * 配对无人机
     * @param uavType Int
     * @param uavCode Int
     * @param position String
     * @param gpsType String
     * @param password Int
     * @param mac String
     * @return BaseResponse<PairUavInfo>
     */
    @POST("gs/pair")
    suspend fun pair(
        @Query("typeId") uavType: Int,
        @Query("uavCode") uavCode: Int,
        @Query("position") position: String,
        @Query("gpsType") gpsType: String,
        @Query("password") password: Int,
        @Query("mac") mac: String
    ): BaseResponse<PairUavInfo>

    /**
     * 获取无人机固件版本信息
     * @param type String 固件类型
     * @param deviceCode Int 无人机ID
     * @param gsVersion Int 地面站固件版本
     * @param typeId Int 无人机类型
     * @param firmwareVersion String  无人机固件版本
     * @return BaseResponse<UavFirmware>
     */
    @GET("gs/checkUavFirmwareVersion")
    suspend fun checkUavFirmwareVersion(
        @Query("type") type: String,
        @Query("deviceCode") deviceCode: Int,
        @Query("gsVersion") gsVersion: Int,
        @Query("typeId") typeId: Int,
        @Query("firmwareVersion") firmwareVersion: String
    ): BaseResponse<UavFirmware>


    /**
     * 获取配对的无人机列表
     * @return BaseResponse<List<UavInfo>>
     */
    @GET("gs/getPairs")
    suspend fun getPairs(): BaseResponse<List<UavInfo>>

    /**
     * 解除配对无人机
     * @param uavCode Int
     * @param typeId Int
     * @return BaseResponse<Any>
     */
    @FormUrlEncoded
    @POST("gs/dispair")
    suspend fun disPair(@Field("uavCode") uavCode: Int, @Field("typeId") typeId: Int): BaseResponse<Any>

    /**
     * 获取固件信息
     * @param productType Int
     * @param deviceSn String
     * @param firmwareVersion String
     * @param userId Int
     * @return BaseResponse<FirmwareInfo>
     */
    @GET("gs/getLatestFirmware")
    suspend fun getLatestFirmware(
        @Query("productType") productType: Int,
        @Query("deviceSn") deviceSn: String,
        @Query("firmwareVersion") firmwareVersion: String,
        @Query("userId") userId: Int
    ): BaseResponse<FirmwareInfo>
}
