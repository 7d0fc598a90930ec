/*
 * Forwards NC registration to a RegisterService Retrofit proxy. The proxy is created lazily from
 * the given Retrofit, which the plugin binds to the DGPS NC URL.
 */
package com.galronix.gs.online.sdk.dgps.api

import app.network.service.RegisterService
import com.galronix.gs.online.lib.network.BaseResponse
import com.galronix.gs.online.sdk.dgps.bean.BaseStation
import retrofit2.Retrofit

class BaseStationService(private val retrofit: Retrofit) : BaseStationServiceImpl {
    private val baseStationService by lazy {
        retrofit.create(RegisterService::class.java)
    }

    override suspend fun registerNC(lat: String, lng: String, mac: String, type: String): BaseResponse<List<BaseStation>> {
        return baseStationService.registerNC(lat, lng, mac, type)
    }
}
