/*
 * A single suspending call that returns the drone's PairResponsePacket once the pairing answer
 * arrives.
 */
package uav.control.command

import com.galronix.gs.online.lib.protocol.packet.pair.PairResponsePacket

/** Pairs the ground station with a drone over MQTT (10000, answered by 10001). */
interface PairCommandSource {
    suspend fun pairAsync(): PairResponsePacket
}
