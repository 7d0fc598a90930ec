package app.ble.device

import ble.channel.Channel
import ble.handler.AckRegistry
import ble.util.ByteUtils
import ble.util.Heartbeat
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
    val channel: Channel,
) : CoroutineScope {

    private val scope = CoroutineScope(Dispatchers.Default)
    override val coroutineContext: CoroutineContext get() = scope.coroutineContext

    /**
     * Replay of 1 lets a late collector get the latest status at once.
     */
    private val statusFlowMutable = MutableSharedFlow<DeviceStatusPacket>(
        replay = 1, extraBufferCapacity = 10
    )
    val statusFlow: Flow<DeviceStatusPacket> get() = statusFlowMutable

    /**
     * Heartbeat fires onLost when no packet arrives for 6000 ms (3 * 1000 * 2); any later packet
     * triggers onRecovered.
     */
    private val heartbeat = Heartbeat(
        heartbeatMillis = 3 * 1000 * 2L,
        object : Heartbeat.Listener {
            override fun onLost() = markDisconnected()
            override fun onRecovered() = markConnected()
        },
        scope = this
    )
    val connectedState = MutableStateFlow(false)
    private val connected = AtomicBoolean(false)

    private val packetFlowMutable = MutableSharedFlow<BasePacket>(extraBufferCapacity = 1024)
    val packetFlow: Flow<BasePacket> get() = packetFlowMutable

    private val sequence = AtomicInteger(0)
    fun notifyOnline() {
        connectedState.value = true
    }

    fun notifyOffline() {
        connectedState.value = false
    }

    /**
     * Every packet resets the heartbeat, so any traffic counts as liveness, not only status
     * packets.
     */
    fun onPacket(packet: BasePacket) {
        // tryEmit drops the packet instead of suspending if the 1024-slot buffer is full with slow
        // collectors.
        packetFlowMutable.tryEmit(packet)
        if (packet is DeviceStatusPacket) {
            statusFlowMutable.tryEmit(packet)
        }
        heartbeat.reset()
    }

    /**
     * Sequence numbers wrap to one byte, 0..255; the counter itself keeps growing, so after 256
     * writes the values repeat from 0.
     */
    fun nextSequence(): Int = sequence.getAndIncrement() and 0xFF

    /**
     * compareAndSet makes repeated heartbeat callbacks idempotent: the state flow changes only on
     * a real transition.
     */
    fun markConnected() {
        if (connected.compareAndSet(false, true)) notifyOnline()
    }

    fun markDisconnected() {
        if (connected.compareAndSet(true, false)) notifyOffline()
    }

    //写入packet---》等待ACKpacket
    suspend fun writePacket(packet: BasePacket): AckPacket? {
        channel.pipeline().write(packet, CompletableDeferred())
        return AckRegistry.ackDeferred(packet)?.await()
    }

    //写入packet---》等待ResponsePacket
    suspend fun writePacketWaitResponse(packet: BasePacket): Flow<BasePacket> {
        // The ack deferred and response channel are taken after the write call is issued, and the
        // flow is returned only once the ack arrives or the deferred is null.
        channel.pipeline().write(packet, CompletableDeferred())
        val ack = AckRegistry.ackDeferred(packet)
        val responses = AckRegistry.subscribeChannel()
        ack?.await()
        return responses
    }
    companion object Ids {

        /**
         * Keeps the low 24 bits, e.g. 0x1234567 becomes 0x234567.
         */
        fun Long.lowBits(): Int {
            return (this and 0xFFFFFF).toInt()
        }

        fun Int.highByte(): Int {
            return this shr 24
        }

        /**
         * Shifts right by 8 after a byte round-trip and keeps 24 bits, e.g. 0x12345678 gives
         * 0x123456 if the round-trip preserves order.
         */
        fun Int.toPacketKey(): Int {
            return (ByteUtils.bytesToInt(ByteUtils.intToBytes(this)) shr 8) and 0x00FFFFFF
        }

    }

}
