/*
 * A suspending send and await-reply link. Replies are matched by a predicate over incoming packets
 * rather than by a request id.
 */
package uav.mqtt

import app.struct.packet.Packet
import kotlinx.coroutines.flow.Flow

/**
 * The MQTT message link to one peer (a drone or the comm hub): packets go out with sendMessage
 * and come in on receiveMessages.
 */
interface MessageGateway {

    fun receiveMessages(): Flow<Packet>

    suspend fun sendMessage(message: Packet)

    /**
     * Sends [message] and waits, within [timeoutMillis] for both, for the first incoming packet
     * that [predicate] accepts.
     */
    suspend fun sendMessageAwaitResponseAsync(
        message: Packet,
        timeoutMillis: Long = DEFAULT_TIMEOUT_MILLIS,
        predicate: suspend (Packet) -> Boolean
    ): Packet

    suspend fun disconnect()

    companion object {
        // Ten seconds, covering the send and the wait together.
        const val DEFAULT_TIMEOUT_MILLIS = 10000L

        // A static form that takes the gateway as an argument and only forwards to its instance
        // method.
        suspend fun sendMessageAwaitResponseAsync(
            gsUav: MessageGateway,
            message: Packet,
            timeoutMillis: Long = DEFAULT_TIMEOUT_MILLIS,
            responsePredicate: suspend (Packet) -> Boolean
        ): Packet = gsUav.sendMessageAwaitResponseAsync(message, timeoutMillis, responsePredicate)
    }
}
