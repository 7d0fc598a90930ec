/*
 * Gets one call per WifiConnector.disconnect: onSuccess, or onFailure with the reason.
 */
package app.wifi.utils.callback

interface DisconnectListener {
    fun onSuccess()

    fun onFailure(errorCode: DisconnectErrorCode)
}
