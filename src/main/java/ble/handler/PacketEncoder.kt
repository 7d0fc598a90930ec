/*
 * Serializes each outgoing BasePacket into a new ByteBuf from the default allocator, then writes
 * that buffer onward with the caller's completion listener.
 */
package ble.handler

import ble.PacketLogFormat
import ble.channel.ChannelContext
import com.galronix.lib.unicom.protocol.base.BasePacket
import io.netty.buffer.ByteBuf
import io.netty.buffer.ByteBufAllocator
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber
/**
 * 编码器
 */
class PacketEncoder : ForwardingHandler() {

    override fun write(context: ChannelContext, msg: Any, listener: CompletableDeferred<Boolean>) {
        // Any other message type fails here with IllegalArgumentException.
        require(msg is BasePacket)
        Timber.d("write: ${PacketLogFormat.describePacket(msg)}")
        val buf: ByteBuf = ByteBufAllocator.DEFAULT.buffer()
        msg.encoder(buf)
        context.write(buf, listener)
    }

}
