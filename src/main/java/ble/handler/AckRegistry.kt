/*
 * Holds process-wide state shared with AckHandler: pending requests keyed by device ID, message
 * number and message type, and the subscriber channels that receive inbound packets. A request
 * registers through ackDeferred and leaves the map when its deferred completes, by completeAck or
 * by timeout.
 */
package ble.handler

import com.galronix.lib.unicom.protocol.base.BasePacket
import com.galronix.lib.unicom.protocol.packet.AckPacket
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

val pendingAcks = ConcurrentHashMap<AckKey, WaitAckPacket>()
val channelWaiters = CopyOnWriteArrayList<Channel<BasePacket>>()

fun handleAck(packet: AckPacket) {
	completeAck(packet)
}

fun BasePacket.ackDeferred(): CompletableDeferred<AckPacket>? {
	// Types 0x40..0x4F never get a deferred; any other type reuses an existing entry for the same
	// key, so repeated sends share one deferred.
	return if ((messageType and 0xF0) == 0x40) {
		null
	}
	else {
		val key = requestKeyOf(this)
		var pending = pendingAcks[key]?.ackDeferred
		if (pending == null) {
			pending = CompletableDeferred()
			pendingAcks[key] = WaitAckPacket(pending, this)
			pending.invokeOnCompletion {
				pendingAcks.remove(key)
			}
		}
		pending
	}
}

fun completeAck(packet: AckPacket) {
	val key = ackKeyOf(packet)
	val pending = pendingAcks[key]
	if (pending != null) {
		pending.ackDeferred.complete(packet)
	}
}

fun ackKeyOf(packet: AckPacket): AckKey {
	// An ack's type is one above its request's: an ack of type 0xC1 resolves the request keyed
	// with 0xC0.
	return AckKey(packet.deviceID, packet.messageNumber, packet.messageType - 1)
}

fun requestKeyOf(packet: BasePacket): AckKey {
	return AckKey(packet.deviceID, packet.messageNumber, packet.messageType)
}

fun subscribeChannel(): Flow<BasePacket> {
	// Unlimited capacity keeps senders from suspending; the flow can be collected once, and when
	// collection ends the channel closes and is dropped on the next broadcast.
	return Channel<BasePacket>(Channel.UNLIMITED).also {
		channelWaiters += it
	}.consumeAsFlow()
}
