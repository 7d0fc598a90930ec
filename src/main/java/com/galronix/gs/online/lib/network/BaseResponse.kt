/*
 * Wraps a reply's code, message and payload, treating code 200 or 0 as success.
 */
package com.galronix.gs.online.lib.network

import androidx.annotation.Keep

@Keep
data class BaseResponse<out T>(var code: Int, val message: String?, val result: T?) {
    fun isSuccess(): Boolean {
        return code == 200 || code == 0
    }
}
