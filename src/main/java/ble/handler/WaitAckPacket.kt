/*
 * Pairs an outgoing packet with the deferred that is to complete with its AckPacket.
 */
package ble.handler

import com.galronix.lib.unicom.protocol.base.BasePacket
import com.galronix.lib.unicom.protocol.packet.AckPacket
import kotlinx.coroutines.CompletableDeferred

data class WaitAckPacket(
    val ackDeferred: CompletableDeferred<AckPacket>,
    val packet: BasePacket
)
