/*
 * Turns each raw ByteBuf that is read into a parsed protocol packet, then passes that packet on in
 * place of the buffer.
 */
package ble.handler

import ble.PacketLogFormat
import ble.channel.ChannelContext
import com.galronix.lib.unicom.protocol.UnicomProtocol
import com.galronix.lib.unicom.protocol.parse.PacketMatchs
import io.netty.buffer.ByteBuf
import timber.log.Timber
/**
 * 协议解码器
 */
class PacketDecoder : PassThroughHandler() {

    override fun channelRead(context: ChannelContext, msg: Any) {
        require(msg is ByteBuf)
        val packet = PacketMatchs.parsePacket(msg, UnicomProtocol.protocolNumber)
        // The buffer is released as soon as it has been parsed, so no later handler may use it.
        msg.release()
        Timber.d("read: ${PacketLogFormat.describePacket(packet)}")
        context.fireChannelRead(packet)
    }

}
