/*
 * Represents one connected device over a DeviceChannel. Each incoming packet passed to onPacket
 * goes out on packetFlow, status packets also go out on statusFlow, and the heartbeat timer is
 * reset. The heartbeat listener calls markConnected or markDisconnected, and these update
 * connectedState only when the connected flag actually changes. Outgoing packets go through the
 * channel pipeline, and the write methods suspend until the packet's ack deferred completes.
 */
package app.ble.device

import app.checksum.KeepActiveTimer
import app.checksum.intToLittleEndianBytes
import app.checksum.littleEndianByteToInt
import ble.channel.DeviceChannel
import ble.handler.ackDeferred
import ble.handler.subscribeChannel
import com.galronix.lib.unicom.protocol.base.BasePacket
import com.galronix.lib.unicom.protocol.packet.AckPacket
import com.galronix.lib.unicom.protocol.packet.dev.DeviceStatusPacket
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext

class Device(
    val deviceId: Int,
    val bleName: String,
    mac: String,
    val channel: DeviceChannel,
) : CoroutineScope {

    /**
     * This is declared before heartbeat because property initializers run in order, and heartbeat
     * receives this object as its scope; coroutineContext reads this field.
     */
    private val scope = CoroutineScope(Dispatchers.Default)
    override val coroutineContext: CoroutineContext get() = scope.coroutineContext

    /**
     * With replay 1, a new collector gets the latest status at once. When the buffer is full,
     * tryEmit returns false and that status is dropped instead of suspending.
     */
    private val statusFlowMutable = MutableSharedFlow<DeviceStatusPacket>(
        replay = 1, extraBufferCapacity = 10
    )
    val statusFlow: Flow<DeviceStatusPacket> get() = statusFlowMutable

    /**
     * Heartbeat fires onInactive when no packet arrives for 6000 ms (3 * 1000 * 2); any later packet
     * triggers onActive.
     */
    private val heartbeat = KeepActiveTimer(
        timeoutMillis = 3 * 1000 * 2L,
        object : KeepActiveTimer.Listener {
            override fun onInactive() = markDisconnected()
            override fun onActive() = markConnected()
        },
        coroutineScope = this
    )
    val connectedState = MutableStateFlow(false)
    /**
     * The compare-and-set on this flag means repeated onActive or onInactive calls publish only
     * the first change to connectedState.
     */
    private val connected = AtomicBoolean(false)

    /**
     * There is no replay, so collectors only see packets emitted after they subscribe.
     */
    private val packetFlowMutable = MutableSharedFlow<BasePacket>(extraBufferCapacity = 1024)
    val packetFlow: Flow<BasePacket> get() = packetFlowMutable

    private val sequence = AtomicInteger(0)
    fun notifyOnline() {
        connectedState.value = true
    }

    fun notifyOffline() {
        connectedState.value = false
    }

    fun onPacket(packet: BasePacket) {
        packetFlowMutable.tryEmit(packet)
        if (packet is DeviceStatusPacket) {
            statusFlowMutable.tryEmit(packet)
        }
        heartbeat.keepActive()
    }

    /**
     * The counter is wrapped to one byte, so 255 gives 255, 256 gives 0 and 300 gives 44; after
     * the Int overflows, the mask still gives 0..255.
     */
    fun nextSequence(): Int = sequence.getAndIncrement() and 0xFF

    fun markConnected() {
        if (connected.compareAndSet(false, true)) notifyOnline()
    }

    fun markDisconnected() {
        if (connected.compareAndSet(true, false)) notifyOffline()
    }

    //写入packet---》等待ACKpacket
    suspend fun writePacket(packet: BasePacket): AckPacket? {
        // The ack deferred is taken before the write. If it is null, the method returns null
        // without waiting, and the write's own deferred is never awaited.
        val ack = packet.ackDeferred()
        channel.pipeline().write(packet, CompletableDeferred())
        return ack?.await()
    }

    //写入packet---》等待ResponsePacket
    suspend fun writePacketWaitResponse(packet: BasePacket): Flow<BasePacket> {
        // The ack deferred and response channel are taken before the write, so a fast reply is not
        // missed; the flow is returned only once the ack arrives or the deferred is null.
        val ack = packet.ackDeferred()
        val responses = subscribeChannel()
        channel.pipeline().write(packet, CompletableDeferred())
        ack?.await()
        return responses
    }
    companion object Ids {

        /**
         * Keeps the low 24 bits, so 0x12345678 becomes 0x345678.
         */
        fun Long.lowBits(): Int {
            return (this and 0xFFFFFF).toInt()
        }

        /**
         * The shift is arithmetic, so 0x12345678 gives 0x12 but a negative value gives a negative
         * result.
         */
        fun Int.highByte(): Int {
            return this shr 24
        }

        /**
         * The value goes through little-endian bytes and back, then the lowest byte is dropped and
         * the result is masked into 0..0xFFFFFF.
         */
        fun Int.toPacketKey(): Int {
            return (intToLittleEndianBytes(this).littleEndianByteToInt() shr 8) and 0x00FFFFFF
        }

    }

}
