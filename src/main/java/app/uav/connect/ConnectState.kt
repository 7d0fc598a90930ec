/*
 * AbstractConnector starts at IDLE, and a failed connect jumps from CONNECTING straight to
 * DISCONNECTED.
 */
package app.uav.connect

enum class ConnectState {
    /**
     * 空闲状态
     */
    IDLE,

    /**
     * 正在连接
     */
    CONNECTING,

    /**
     * 连接完成
     */
    CONNECT_COMPLETE,

    /**
     * 正在断开连接
     */
    DISCONNECTING,

    /**
     * 已经断开连接
     */
    DISCONNECTED
}
