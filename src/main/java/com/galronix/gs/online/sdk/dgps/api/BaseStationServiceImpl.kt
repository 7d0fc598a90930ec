/*
 * Declares the single registration call that BaseStationService implements.
 */
package com.galronix.gs.online.sdk.dgps.api

import com.galronix.gs.online.lib.network.BaseResponse
import com.galronix.gs.online.sdk.dgps.bean.BaseStation

interface BaseStationServiceImpl {
    /**
     * 位置服务注册
     */
    suspend fun registerNC(lat: String, lng: String, mac: String, type: String): BaseResponse<List<BaseStation>>
}
