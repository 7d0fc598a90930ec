/*
 * Sits between packet decoding and device logic and manages acknowledgements. Inbound types
 * 0x80..0xBF are acked automatically and 0x00..0x3F pass straight up. All other types are taken as
 * acks that complete a request waiting in the shared pendingAcks map. Both non-ack kinds are also
 * broadcast to flows from subscribeChannel. Outbound types 0xC0..0xFE are registered in
 * pendingAcks and resent from a coroutine until acked.
 */
package ble.handler

import ble.channel.ChannelContext
import com.galronix.lib.unicom.protocol.base.BasePacket
import com.galronix.lib.unicom.protocol.packet.AckPacket
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException
import kotlin.coroutines.CoroutineContext

class AckHandler : ProtocolHandler(), CoroutineScope {

	private val scope = CoroutineScope(Dispatchers.IO)

	override val coroutineContext: CoroutineContext
		get() = scope.coroutineContext

	override fun channelActive(context: ChannelContext) {
		context.fireChannelActive()
	}

	override fun channelInactive(context: ChannelContext) {
		context.fireChannelInactive()
		//cancel coroutine.
		try {
			// Cancels the scope, stopping pending resend loops and broadcasts; anything launched
			// on it afterwards is cancelled at once.
			cancel()
		}
		catch (e: Exception) {
			e.printStackTrace()
		}
	}

	override fun userEventTriggered(context: ChannelContext, event: Any) {
		context.fireUserEventTriggered(event)
	}

	override fun channelRead(context: ChannelContext, msg: Any) {
		require(msg is BasePacket)
		val mt = msg.messageType
		if (mt in 0x80..0xBF) {
			// The ack goes out with its own throwaway listener before the packet is passed on.
			context.write(AckPacket.ackFromPacket(msg), CompletableDeferred())
			context.fireChannelRead(msg)

			sendChannelPacket(msg)
		}
		else if (mt in 0..0x3f) {
			context.fireChannelRead(msg)

			sendChannelPacket(msg)
		}
		else {
			// Anything outside both ranges must be an AckPacket, or require throws
			// IllegalArgumentException.
			require(msg is AckPacket)
			handleAck(msg)
		}
	}

	override fun write(context: ChannelContext, msg: Any, listener: CompletableDeferred<Boolean>) {
		require(msg is BasePacket)
		val mt = msg.messageType
		if (mt in 0xC0..0xFE) {//these message types wait for an ack and are sent up to twice
			val deferred = msg.ackDeferred()
			scope.launch {
				try {
					repeat(2) {
						context.write(msg, listener)
						// Each attempt waits up to 20000 ms, so an unacked packet is written twice
						// and its deferred fails with TimeoutException after about 40 s.
						val ack = withTimeoutOrNull(20000L) {
							deferred?.await()
						}
						if (ack != null) {
							return@launch
						}
					}
					msg.ackDeferred()?.completeExceptionally(TimeoutException("wait ack timeout"))

				} catch (e: CancellationException) {
					throw e
				} catch (e: Throwable) {

				}
			}
		}
		else {
			context.write(msg, listener)
		}
	}


	/**
	 * Sends the packet to every subscribed channel that is still open.
	 */
	private fun sendChannelPacket(pkg: BasePacket) {
		scope.launch {
			val closedChannels = channelWaiters.filter {
				it.isClosedForSend
			}

			channelWaiters.removeAll(closedChannels)

			val activeChannels = channelWaiters.filter {
				!it.isClosedForSend
			}

			activeChannels.forEach { channel ->
				channel.send(pkg)
			}
		}
	}

}
