/*
 * Carries the TCP port returned for receiving data; it stays 0 until set.
 */
package com.galronix.gs.online.sdk.dgps.bean

/**
 * 数据接收端口返回
 */
class DataPortResult {

    var tcpport: Int = 0
}
