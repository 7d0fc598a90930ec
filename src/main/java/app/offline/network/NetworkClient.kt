/*
 * Singleton TCP client for the offline protocol, built on Netty. connect blocks its thread until
 * the connection closes, while the inbound handler reports the live channel through setChannel and
 * hands decoded packets to dispatchPacket. Outgoing packets are sent as JSON text. Received
 * packets go to collectors through packetFlow, and new channels through channelFlow.
 */
package app.offline.network

import app.offline.network.handler.ClientChannelInitializer
import app.packet.FieldsAck
import com.galronix.biz.offline.protocol.model.BasePacket
import com.galronix.biz.offline.protocol.model.Fields
import com.galronix.biz.offline.protocol.model.RequirementAck
import com.galronix.biz.offline.protocol.model.Requirements
import com.google.gson.Gson
import io.netty.bootstrap.Bootstrap
import io.netty.channel.Channel
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.nio.NioSocketChannel
import kotlinx.coroutines.flow.MutableSharedFlow

object NetworkClient {

    private var channel: Channel? = null

    private val serializer = Gson()

    /**
     * With one extra buffer slot, tryEmit drops a value instead of suspending once a slow
     * subscriber leaves the buffer full.
     */
    val packetFlow = MutableSharedFlow<BasePacket>(extraBufferCapacity = 1)
    val channelFlow = MutableSharedFlow<Channel?>(extraBufferCapacity = 1)

    fun disconnect() {
        channel?.close()
        setChannel(null)
    }

    fun dispatchPacket(packet: BasePacket?) {
        // Acknowledge received data packets before publishing them
        when (packet) {
            null -> return
            is Fields -> sendPacket(FieldsAck())
            is Requirements -> sendPacket(RequirementAck())
        }

        packetFlow.tryEmit(packet)

    }

    fun setChannel(newChannel: Channel?) {
        channel = newChannel

        // Only non-null channels are emitted, so disconnect does not notify channelFlow
        // collectors.
        if (newChannel != null) {
            channelFlow.tryEmit(newChannel)
        }
    }

    fun connect(ip: String, port: Int) {
        val workGroup = NioEventLoopGroup()
        try {
            val bootstrap = Bootstrap().apply {
                group(workGroup).channel(NioSocketChannel::class.java)
                    .handler(ClientChannelInitializer())
            }
            val future = bootstrap.connect(ip, port).sync()
            future.channel().closeFuture().sync()
        } finally {
            // The event loop group is created per call and is released however connect ends.
            workGroup.shutdownGracefully()
        }
    }

    fun sendPacket(msg: BasePacket) {
        channel?.writeAndFlush(serializer.toJson(msg))
    }
}
