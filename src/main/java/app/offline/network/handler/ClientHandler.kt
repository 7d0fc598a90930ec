/*
 * Netty inbound handler that passes each received string through the protocol parser to
 * NetworkClient. It registers the channel once it becomes active and closes it on any pipeline
 * error.
 */
package app.offline.network.handler

import app.offline.network.NetworkClient
import com.galronix.biz.offline.protocol.Parser
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.SimpleChannelInboundHandler

class ClientHandler : SimpleChannelInboundHandler<String>() {

    override fun channelRead0(context: ChannelHandlerContext?, msg: String) {
        NetworkClient.dispatchPacket(Parser.decode(msg))
    }

    override fun channelActive(ctx: ChannelHandlerContext) {
        NetworkClient.setChannel(ctx.channel())
    }

    override fun exceptionCaught(context: ChannelHandlerContext?, e: Throwable?) {
        super.exceptionCaught(context, e)
        e?.printStackTrace()
        context?.close()
    }
}
