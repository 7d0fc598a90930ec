/*
 * Declares one call that posts a JSON body of UAV packets and returns a Deferred to await the
 * response.
 */
package com.galronix.gs.online.lib.repository.service

import com.galronix.gs.online.lib.repository.bean.BaseResponse

import kotlinx.coroutines.Deferred

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface IRemoteUavPacketService {

    /**
     * The leading slash makes the path resolve from the host root, dropping any path segment of
     * the base URL.
     */
    @POST("/packet/upload")
    @Headers("Content-Type: application/json")
    fun uploadUavPackets(@Body body: RequestBody): Deferred<BaseResponse<Any>>
}
