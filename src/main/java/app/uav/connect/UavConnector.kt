package app.uav.connect

import androidx.lifecycle.LiveData

/**
 * 无人机连接控制器。
 * 连接结果通过 ConnectResultProvider 获取；
 * 断开连接结果通过 DisconnectResultProvider 获取。
 */
interface UavConnector<T, V> : ConnectResultProvider<T>, DisconnectResultProvider<V> {
    /**
     * 当前是否已经断开连接
     */
    fun isDisconnected(): Boolean

    /**
     * 是否已经连接
     */
    fun isConnected(): Boolean

    /**
     * 是否正在连接
     */
    fun isConnecting(): Boolean

    /**
     * 订阅连接状态
     */
    fun subscribeConnectState(): LiveData<Boolean>

}
