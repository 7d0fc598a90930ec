package com.galronix.gs.online.sdk.user.service

import androidx.annotation.Keep

@Keep
data class BaseResponse<T>(
    /**
     * HTTP 状态码
     */
    val httpStatus: Int = 0,
    /**
     * 返回码 (200,404...)
     */
    val code: String,

    /**
     * 非自定义的一些返回码描述
     */
    val message: String? = null,
    /**
     * 接收请求响应的系统时间毫秒数
     */
    val timestamp: String? = null,

    /**
     * 返回的数据参数
     */
    val result: T? = null,

    val resultNum: Int = 0
) {

    /**
     * Success is judged only by code "000000" (successCode), not by httpStatus.
     */
    val isSuccess: Boolean
        get() = code == "000000"

    companion object {

        private val REQUEST_CODE_SUCCESS = "000000"

        private val RESULT_CODE_NOTFIND = "404"


        /**
         * This is an Int, unlike the String codes, so compare it with an Int such as httpStatus.
         */
        const val INVALID_TOKEN = 401

        private val REQUEST_CODE_FAILD = "500"

        /**
         * 请求成功
         */
        val successCode: String
            get() = REQUEST_CODE_SUCCESS

        private val REQUEST_CODE_TOKEN_INVALID = "-203"

        private val REQUEST_CDOE_TOKEN_EFFECT = "000002"

        /**
         * 请求未找到
         */
        val notFoundCode: String
            get() = RESULT_CODE_NOTFIND


        /**
         * resultNum is 1 for a single wrapped result; httpStatus stays 0.
         */
        fun <T : Any> success(result: T): BaseResponse<T> {
            return BaseResponse(code = successCode, resultNum = 1, result = result)
        }

        fun <T> notFound(): BaseResponse<T> {
            return BaseResponse(code = notFoundCode)
        }

        /**
         * An answer with no code and no result: not a success, and no message to show.
         */
        fun <T> empty(): BaseResponse<T> {
            return BaseResponse(code = "")
        }
    }

}
