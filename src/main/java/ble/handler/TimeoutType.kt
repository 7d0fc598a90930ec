/*
 * Kinds of timeout that TimeoutHandler reports inside a TimeoutEvent.
 */
package ble.handler

enum class TimeoutType {
    READ_TIMEOUT, WRITE_TIMEOUT, TOTAL_TIMEOUT
}
