package g.m.c.a.c.d.http

import com.galronix.gs.online.lib.network.BaseResponse
import com.galronix.gs.online.lib.uav.service.bean.MQTTHostInfo

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 获取mqtt服务器 url
 * @param area String  地区
 * @return BaseResponse<MQTTHostInfo>
 */
interface MqttHostApi {

    /**
     * The area is sent as a query parameter, and the MQTT host is returned wrapped in
     * BaseResponse.
     */
    @GET("gateserver/gs/getMQTTHost")
    suspend fun getMqttHost(@Query("area") area: String): BaseResponse<MQTTHostInfo>
}
