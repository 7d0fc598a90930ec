/*
 * Declares suspend Retrofit calls for goods, orders and status under the userQxInfo and yun paths.
 * All of them use the BaseResponse from the network package.
 */
package com.galronix.gs.online.lib.repository.service

import com.galronix.gs.online.lib.network.BaseResponse
import com.galronix.gs.online.lib.repository.model.QXAccountStatus
import com.galronix.gs.online.lib.repository.model.QxGoods
import java.util.ArrayList
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface IQXService {
    @GET("userQxInfo/queryAllGoods")
    suspend fun queryAllGoods(): BaseResponse<ArrayList<QxGoods>>

    /**
     * goodsId is a Long and goodsNum an Int, and both go in the form body.
     */
    @FormUrlEncoded
    @POST("userQxInfo/createOrder")
    suspend fun createOrder(@Field("goodsId") goodsId: Long, @Field("goodsNum") goodsNum: Int): BaseResponse<Any>

    /**
     * The result data is typed Any, so callers must inspect or cast it themselves.
     * getGoodsOrderById works the same way.
     */
    @GET("userQxInfo/getStatus")
    suspend fun getStatus(): BaseResponse<Any>

    @FormUrlEncoded
    @POST("userQxInfo/getGoodsOrderById")
    suspend fun getGoodsOrderById(@Field("goodsOrderId") goodsOrderId: String): BaseResponse<Any>

    /**
     * This POST carries no fields or body, and unlike getStatus it returns a typed
     * QXAccountStatus.
     */
    @POST("yun/getRtkAccountStatus")
    suspend fun getAccountStatus(): BaseResponse<QXAccountStatus>
}
