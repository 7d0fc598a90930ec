/*
 * Base for handlers that only transform inbound reads: lifecycle events, user events and writes
 * are forwarded unchanged, and subclasses supply channelRead.
 */
package ble.handler

import ble.channel.ChannelContext
import kotlinx.coroutines.CompletableDeferred

abstract class PassThroughHandler : ProtocolHandler() {

	override fun channelActive(context: ChannelContext) {
		context.fireChannelActive()
	}

	override fun channelInactive(context: ChannelContext) {
		context.fireChannelInactive()
	}

	override fun userEventTriggered(context: ChannelContext, event: Any) {
		context.fireUserEventTriggered(event)
	}

	override fun write(context: ChannelContext, msg: Any, listener: CompletableDeferred<Boolean>) {
		context.write(msg, listener)
	}
}
