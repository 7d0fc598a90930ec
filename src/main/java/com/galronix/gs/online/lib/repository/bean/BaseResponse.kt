/*
 * Wraps a server reply's status code, message, timestamp, count and typed payload, and the
 * companion builds local replies for success, not-found and failure using the same string codes.
 */
package com.galronix.gs.online.lib.repository.bean

class BaseResponse<T> {

    // 服务器返回的状态码
    var code: String? = null

    var httpStatus: Int = 0

    // 服务器返回的提示消息
    var message: String? = null

    // 服务器返回的时间戳
    var timestamp: String? = null

    // 服务器返回的结果数量 如果是集合 则是集合的数量 如果是单独的结构体 则为1
    var resultNum: Int = 0

    // 服务器返回的泛型
    var result: T? = null


    /**
     * True only for code "200" or "000000", so a newNotFindResponse reply ("404") or a null code
     * reads as failure.
     */
    val isSuccess: Boolean
        get() = REQUEST_CODE_SUCCESS == code || "000000" == code


    companion object {

        val REQUEST_CODE_SUCCESS = "200"// 发送成功，有正常的结构体返回
        val RESULT_CODE_NOTFIND = "404"    // 发送成功，但是返回结构为{},表明没有当前的数据

        val REQUEST_CODE_FAILD = "500"
        val REQUEST_CODE_TOKEN_INVALID = "-203" // toke失效

        val REQUEST_CDOE_TOKEN_EFFECT = "000002"

        const val INVALID_TOKEN = 401


        fun <T> newNotFindResponse(): BaseResponse<T> {
            val response = BaseResponse<T>()
            response.code = BaseResponse.RESULT_CODE_NOTFIND
            response.resultNum = 0
            return response
        }

        /**
         * Sets resultNum to 1 even when result is a collection or null.
         */
        fun <T> newSuccessResponse(result: T): BaseResponse<T> {
            val response = BaseResponse<T>()
            response.code = BaseResponse.REQUEST_CODE_SUCCESS
            response.resultNum = 1
            response.result = result
            return response
        }

        /**
         * Keeps the caller's fallback result alongside the exception message and leaves resultNum
         * at 0.
         */
        fun <T> newFaildResponse(result: T, e: Exception): BaseResponse<T> {
            val response = BaseResponse<T>()
            response.code = BaseResponse.REQUEST_CODE_FAILD
            response.message = e.message
            response.result = result
            return response
        }


    }

}
