/*
 * Each switch has its own command per state, and the night light has an automatic state besides
 * open and closed. Every call suspends for the drone's answer.
 */
package uav.control.command

import com.galronix.gs.online.lib.protocol.packet.command.SystemCommandResponsePacket

/** Switches of the drone: visual obstacle avoidance and the night light. */
interface SystemParameterSource {
    suspend fun openObstacleAvoidance(): SystemCommandResponsePacket
    suspend fun closeObstacleAvoidance(): SystemCommandResponsePacket
    suspend fun openNightLight(): SystemCommandResponsePacket
    suspend fun closeNightLight(): SystemCommandResponsePacket
    suspend fun autoNightLight(): SystemCommandResponsePacket
}
