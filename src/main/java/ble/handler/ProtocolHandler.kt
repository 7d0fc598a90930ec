/*
 * Contract for a pipeline stage: four inbound callbacks and an outbound write carrying a
 * CompletableDeferred<Boolean> listener; each stage decides whether to forward through its
 * ChannelContext.
 */
package ble.handler

import ble.channel.ChannelContext
import kotlinx.coroutines.CompletableDeferred

abstract class ProtocolHandler {

	abstract fun channelActive(context: ChannelContext)

	abstract fun channelInactive(context: ChannelContext)

	abstract fun userEventTriggered(context: ChannelContext, event: Any)

	abstract fun channelRead(context: ChannelContext, msg: Any)

	abstract fun write(context: ChannelContext, msg: Any, listener: CompletableDeferred<Boolean>)

}
