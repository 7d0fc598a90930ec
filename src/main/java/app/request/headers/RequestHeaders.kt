/*
 * Holds the requester, IMEI, authorization and language values as process-wide state in a
 * singleton, read through getters and replaced through setters. RequestHeaderProvider copies them
 * into outgoing headers. Each value starts as null until it is set.
 */
package app.request.headers

object RequestHeaders {
    private var requester: String? = null
    private var imei: String? = null
    private var authorization: String? = null
    private var language: String? = null

    fun getRequester(): String? {
        return requester
    }

    /**
     * The value passed as roleId becomes the x-requester header.
     */
    fun setRequester(roleId: String?) {
        requester = roleId
    }

    fun getImei(): String? {
        return imei
    }

    fun setImei(imei: String?) {
        RequestHeaders.imei = imei
    }

    fun getAuthorization(): String? {
        return authorization
    }

    fun setAuthorization(authorization: String?) {
        RequestHeaders.authorization = authorization
    }

    fun getLanguage(): String? {
        return language
    }

    fun setLanguage(language: String?) {
        RequestHeaders.language = language
    }

    fun setReserved(reserved: String?) {

    }
}
