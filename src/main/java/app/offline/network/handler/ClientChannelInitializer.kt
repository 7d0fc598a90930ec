/*
 * Sets up each new socket channel's Netty pipeline. Inbound bytes are split at line ends, decoded
 * to strings and handed to a new ClientHandler, and outbound strings are encoded with a line end
 * appended.
 */
package app.offline.network.handler

import io.netty.channel.ChannelInitializer
import io.netty.channel.socket.SocketChannel
import io.netty.handler.codec.LineBasedFrameDecoder
import io.netty.handler.codec.string.LineEncoder
import io.netty.handler.codec.string.LineSeparator
import io.netty.handler.codec.string.StringDecoder

/**
 * The pipeline of the link to another ground station: one JSON packet a line, in UTF-8. Lines
 * come to ClientHandler as strings; a string written to the channel goes out with a line end.
 */
class ClientChannelInitializer : ChannelInitializer<SocketChannel>() {

    /**
     * Inbound data passes through the handlers from first to last, so framing has to come before
     * decoding. A new ClientHandler per channel keeps each connection's handler state apart.
     */
    override fun initChannel(channel: SocketChannel) {
        channel.pipeline()
            .addLast(LineBasedFrameDecoder(MAX_LINE_LENGTH))
            .addLast(StringDecoder(Charsets.UTF_8))
            .addLast(LineEncoder(LineSeparator.UNIX, Charsets.UTF_8))
            .addLast(ClientHandler())
    }

    /**
     * A line longer than 8 MiB makes the frame decoder fail with a TooLongFrameException instead
     * of buffering without end.
     */
    private companion object {
        // A shared field carries its border and obstacle points, so a line may be long.
        const val MAX_LINE_LENGTH = 8 * 1024 * 1024
    }
}
