/*
 * Base handler that passes activation, deactivation, user events and reads on to the next handler
 * unchanged, so subclasses override only the steps they change, such as write.
 */
package ble.handler

import ble.channel.ChannelContext

/**
 * 向后发送事件，无阻断
 */
abstract class ForwardingHandler : ProtocolHandler() {

    override fun channelActive(context: ChannelContext) {
        context.fireChannelActive()
    }

    override fun channelInactive(context: ChannelContext) {
        context.fireChannelInactive()
    }

    override fun userEventTriggered(context: ChannelContext, event: Any) {
        context.fireUserEventTriggered(event)
    }

    override fun channelRead(context: ChannelContext, msg: Any) {
        context.fireChannelRead(msg)
    }

}
