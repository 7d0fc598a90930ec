/*
 * AbstractConnector calls these after each state change, and a null exception means success.
 */
package app.uav.connect

interface ConnectionListener {
    fun onConnectCompleted(exception: Exception?)
    fun onDisconnecting()
    fun onConnecting()
    fun onDisconnected(exception: Exception?)
}
