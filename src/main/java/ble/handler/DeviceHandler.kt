/*
 * Turns an active channel into a Device session published through DeviceRegistry and hands every
 * decoded packet to that session. Decoded packets and user events stop here and are not forwarded
 * further, while writes pass through unchanged. When the channel goes inactive, the session is
 * dropped, the registry cleared and the scope cancelled. Any timeout event closes the connection.
 */
package ble.handler

import ble.channel.ChannelContext
import app.ble.device.Device
import app.ble.device.DeviceRegistry
import com.galronix.lib.unicom.protocol.base.BasePacket
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext
import timber.log.Timber

class DeviceHandler(
	val deviceId: Int,
	val blename: String,
	val mac: String
) : ProtocolHandler(), CoroutineScope {

	/**
	 * Null before channelActive and after channelInactive; packets read at those times are
	 * dropped.
	 */
	private var session: Device? = null
	private val scope = CoroutineScope(Dispatchers.IO)

	override val coroutineContext: CoroutineContext
		get() = scope.coroutineContext

	override fun channelActive(context: ChannelContext) {
		context.fireChannelActive()
		session = Device(deviceId, blename, mac, context.channel).also {
			DeviceRegistry.publishDevice(it)
		}
	}

	override fun channelInactive(context: ChannelContext) {
		context.fireChannelInactive()
		session = null
		DeviceRegistry.clear()
		//cancel coroutine.
		try {
			cancel()
		}
		catch (e: Exception) {
			e.printStackTrace()
		}
	}

	override fun userEventTriggered(context: ChannelContext, event: Any) {
		// Events other than TimeoutEvent are ignored, and every TimeoutEvent, whatever its kind,
		// ends in a disconnect.
		if (event is TimeoutEvent) {
			when (event.action) {
				TimeoutType.READ_TIMEOUT -> {
					Timber.e("read timeout")
				}
				TimeoutType.WRITE_TIMEOUT -> {
					Timber.e("write timeout")
				}
				TimeoutType.TOTAL_TIMEOUT -> {
					Timber.e("total timeout")
				}
				else -> {
				}
			}
			// Disconnecting here should lead to channelInactive, which drops the session and cancels the
			// scope.
			context.channel.disconnect()
		}
	}

	override fun channelRead(context: ChannelContext, msg: Any) {
		require(msg is BasePacket)
		session?.onPacket(msg)
	}

	override fun write(context: ChannelContext, msg: Any, listener: CompletableDeferred<Boolean>) {
		context.write(msg, listener)
	}

}
