/*
 * Reasons WifiConnector.disconnect reports through DisconnectListener.onFailure.
 */
package app.wifi.utils.callback

enum class DisconnectErrorCode {
    NOT_CONNECTED,
    COULD_NOT_DISCONNECT
}
