/*
 * Reassembles incoming byte chunks into protocol frames and passes each frame's payload up as a
 * ByteBuf. Chunks accumulate in one buffer, and after each chunk parseFrames runs until it yields
 * nothing. It finds the 0xAA 0xDD header, reads a two-byte total length and checks a CRC-16 over
 * all bytes before the last two. The byte order of length and CRC follows
 * UnicomProtocol.ENDIAN_TYPE, little-endian when nonzero.
 */
package ble.handler

import ble.channel.ChannelContext
import app.checksum.Crc
import com.galronix.lib.unicom.protocol.UnicomProtocol
import io.netty.buffer.ByteBuf
import io.netty.buffer.ByteBufAllocator
import timber.log.Timber

class FrameDecoder : PassThroughHandler() {

	private var buffer: ByteBuf? = null

	override fun channelRead(context: ChannelContext, msg: Any) {
		require(msg is ByteArray)
		Timber.e("read:" + msg.map { it.toUByte().toString(16) }.joinToString(" "))

		if (buffer == null) {
			buffer = ByteBufAllocator.DEFAULT.buffer(msg.size)
		}

		buffer!!.apply {
			if (writableBytes() >= msg.size) {
				writeBytes(msg)
			}
			else {
				// When the buffer lacks room, only the unread bytes and the new chunk are copied
				// into an exactly sized buffer and the old one is released, dropping already
				// consumed bytes.
				ByteBufAllocator.DEFAULT.buffer(readableBytes() + msg.size).also {
					it.writeBytes(this)
					it.writeBytes(msg)

					this.release()
					buffer = it
				}
			}
		}

		var pkg = parseFrames(buffer!!)
		while (pkg != null) {
			context.fireChannelRead(pkg)

			//ask next
			pkg = parseFrames(buffer!!)
		}
	}

	private fun checkCrc(buf: ByteBuf, start: Int, end: Int): Boolean {
		//除了最后2字节(==crc值）
		val sublen = end - start - 2
		val calcValue = Crc.crc16(buf, start, sublen)
		val value = if (UnicomProtocol.ENDIAN_TYPE != 0) {
			buf.getUnsignedShortLE(start + sublen)
		}
		else {
			buf.getUnsignedShort(start + sublen)
		}
		return calcValue == value
	}

	private fun findHeader(buf: ByteBuf): Int {
		var index = buf.readerIndex()
		val end = buf.writerIndex()
		// Stops one byte short of the end, so a trailing 0xAA waits for its 0xDD in the next
		// chunk.
		while (index < end - 1) {
			val left = buf.getUnsignedByte(index)
			val right = buf.getUnsignedByte(index + 1)
			if (left.toInt() == 0xAA && right.toInt() == 0xDD) {
				return index
			}
			index++
		}
		return -1
	}

	private fun parseFrames(byteBuf: ByteBuf): ByteBuf? {
		while (byteBuf.readableBytes() > 0) {
			//jump to header
			val header = findHeader(byteBuf) - byteBuf.readerIndex()
			// Without a header the bytes stay buffered and are rescanned when the next chunk
			// arrives.
			if (header < 0) {
				break
			}
			byteBuf.skipBytes(header)

			//must have length mark。
			if (byteBuf.readableBytes() < 16) {
				return null
			}

			//get frame length
			val length = if (UnicomProtocol.ENDIAN_TYPE != 0) {
				byteBuf.getUnsignedShortLE(byteBuf.readerIndex() + 2)
			}
			else {
				byteBuf.getUnsignedShort(byteBuf.readerIndex() + 2)
			}
			// A frame needs at least 16 bytes. On a bad length or CRC, only the two header bytes
			// are skipped, so a real header inside the rejected span is still found.
			if (length < 16) {
				//length is invalid.
				byteBuf.skipBytes(2)
				continue
			}

			//not enough.
			if (byteBuf.readableBytes() < length) {
				return null
			}

			//check crc
			if (checkCrc(byteBuf, byteBuf.readerIndex(), byteBuf.readerIndex() + length)) {
				//skip header aadd and length
				byteBuf.skipBytes(4)
				// For length 20 the CRC covers bytes 0..17 and sits at 18..19, and the 14-byte
				// payload from offset 4 is copied into a new ByteBuf.
				val packet = byteBuf.readBytes(length - 6)
				byteBuf.skipBytes(2)
				return packet
			}
			else {
				//crc not match
				Timber.e("check crc error")
				byteBuf.skipBytes(2)
			}
		}
		return null
	}
}
