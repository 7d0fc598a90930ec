package ble.handler

/**
 * Key of a packet waiting for its ack in [pendingAcks]: the request's device id, message number and
 * message type.
 */
data class AckKey(val deviceID: Long, val messageNumber: Int, val messageType: Int)
