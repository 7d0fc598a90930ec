/*
 * Reads the current RequestHeaders values into a fresh map on every call, so an update shows in
 * the next request, and unset values map to null.
 */
package app.request.headers

import app.net.api.HeaderSource

class RequestHeaderProvider : HeaderSource<String> {

    override fun getHeaders(): Map<String, String?> {
        return hashMapOf(
            "x-requester" to RequestHeaders.getRequester(),
            "imei" to RequestHeaders.getImei(),
            "x-authorization" to RequestHeaders.getAuthorization(),
            "x-language" to RequestHeaders.getLanguage()
        )
    }

}
