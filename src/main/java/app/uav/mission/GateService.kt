/*
 * Wraps the Retrofit-built MqttHostApi so that the MQTT host lookup for a client id runs on the IO
 * dispatcher and returns the raw BaseResponse.
 */
package app.uav.mission

import com.galronix.gs.online.lib.network.BaseResponse
import com.galronix.gs.online.lib.uav.service.bean.MQTTHostInfo
import g.m.c.a.c.d.http.MqttHostApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Retrofit

class GateService(val retrofit: Retrofit) {

    /**
     * The API proxy is created on the first lookup and reused after that.
     */
    private val gateApi by lazy { retrofit.create(MqttHostApi::class.java) }

    suspend fun getMqttHost(clientId:String): BaseResponse<MQTTHostInfo> = withContext(Dispatchers.IO){ gateApi.getMqttHost(clientId)}

}
