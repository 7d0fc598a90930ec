/*
 * Pairs one UAV: construction starts a coroutine that watches the UAV's incoming messages and, on
 * a release-pair message, waits for the disconnect result, while pairAsync sends a pair request
 * carrying the UAV id and suspends until the gateway returns the reply.
 */
package app.uav.command

import com.galronix.gs.online.lib.protocol.packet.pair.PairRequestPacketImpl
import com.galronix.gs.online.lib.protocol.packet.pair.PairResponsePacket
import com.galronix.gs.online.lib.protocol.packet.pair.ReleasePairPacket
import com.galronix.gs.online.lib.protocol.packet.pair.UavOnlinePacket
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import uav.control.UavStatus
import uav.control.command.PairCommandSource
import uav.mqtt.MessageGateway

class UavPair(
    val uav: UavStatus
) : PairCommandSource {

    init {

        // GlobalScope ties this listener to no lifetime, so it keeps collecting until the message
        // flow ends.
        GlobalScope.launch {

            uav
                .receiveMessages()
                .filter { it is UavOnlinePacket || it is ReleasePairPacket }
                .collect {

                    when (it) {
                        is UavOnlinePacket -> {
                            // Online packets need no handling
                        }
                        is ReleasePairPacket -> {
                            // Collection is sequential, so later messages wait until this
                            // suspending call returns.
                            handleRelease()
                        }
                    }
                }
        }
    }

    override suspend fun pairAsync(): PairResponsePacket {

        val packet = PairRequestPacketImpl()

        packet.messageType = 10000
        // The device code must be a numeric string, or toInt throws NumberFormatException.
        packet.uavId = uav.getTopicDeviceCode().toInt()

        // The predicate picks which incoming packet counts as the reply, here any
        // PairResponsePacket.
        return MessageGateway.sendMessageAwaitResponseAsync(uav, packet) { it is PairResponsePacket }
                as PairResponsePacket
    }

    suspend fun handleRelease() {

        uav.awaitDisconnectResult()
    }
}
