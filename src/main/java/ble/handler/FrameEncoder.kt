/*
 * Wraps an outgoing ByteBuf payload in the layout FrameDecoder reads: the 0xAA 0xDD header, a
 * two-byte total length, the payload, then a CRC-16 over everything before it. The result is
 * written on as a ByteArray.
 */
package ble.handler

import ble.channel.ChannelContext
import app.checksum.Crc
import com.galronix.lib.unicom.protocol.UnicomProtocol
import io.netty.buffer.ByteBuf
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber

class FrameEncoder : ForwardingHandler() {
	override fun write(context: ChannelContext, msg: Any, listener: CompletableDeferred<Boolean>) {
		require(msg is ByteBuf)
		val bytes = buildFrame(msg)
		Timber.e("write: " + bytes.map { it.toUByte().toString(16) }.joinToString(" "))
		context.write(bytes, listener)
	}

	private fun buildFrame(msg: ByteBuf): ByteArray {
		// A 10-byte payload gives length 16 = 0x0010, written as 00 10 for ENDIAN_TYPE 0 and 10 00
		// for 1.
		val length = msg.readableBytes() + 6//加协议头2，加长度2，加crc2

		val data = ByteArray(length)

		data[0] = 0xAA.toByte()
		data[1] = 0xDD.toByte()

		//填充长度字节
		when (UnicomProtocol.ENDIAN_TYPE) {
			0 -> {
				data[2] = ((length and 0xff00) shr 8).toByte()
				data[3] = (length and 0xff).toByte()
			}
			1 -> {
				data[3] = ((length and 0xff00) shr 8).toByte()
				data[2] = (length and 0xff).toByte()
			}
		}
		msg.readBytes(data, 4, msg.readableBytes())
		// The payload buffer is consumed and released here, so callers must not touch it after
		// write.
		msg.release()

		//填充crc校验值字节
		val sublen = length - 2
		val sum = Crc.crc16(data, 0, sublen)
		when (UnicomProtocol.ENDIAN_TYPE) {
			0 -> {
				data[sublen] = ((sum and 0xff00) shr 8).toByte()
				data[length - 1] = (sum and 0xff).toByte()
			}
			1 -> {
				data[length - 1] = ((sum and 0xff00) shr 8).toByte()
				data[sublen] = (sum and 0xff).toByte()
			}
		}
		return data
	}

}
