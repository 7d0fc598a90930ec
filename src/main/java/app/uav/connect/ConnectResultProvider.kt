/*
 * Lets callers suspend until a connector's connect outcome of type T exists.
 */
package app.uav.connect

interface ConnectResultProvider<T> {
    /**
     * 获取连接执行结果，结果可能是成功或者失败。等待结果以挂起函数等待。
     */
    suspend fun awaitConnectResult(): T
}
