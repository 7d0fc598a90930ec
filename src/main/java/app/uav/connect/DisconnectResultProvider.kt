/*
 * Disconnect counterpart of ConnectResultProvider; UavConnector extends both with separate types.
 */
package app.uav.connect

interface DisconnectResultProvider<T> {
    /**
     * 等待断开连接执行结果
     */
    suspend fun awaitDisconnectResult(): T
}
