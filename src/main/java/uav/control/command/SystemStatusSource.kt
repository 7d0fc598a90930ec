/*
 * Both calls suspend for a SystemCommandResponsePacket; callers pick D or E by the spray mode.
 */
package uav.control.command

import com.galronix.gs.online.lib.protocol.packet.command.SystemCommandResponsePacket

/** Asks the drone to sync its state: D for the spray mode other than 1 (sync V1), E for 1 (V2). */
interface SystemStatusSource {
    suspend fun systemResponseD(): SystemCommandResponsePacket
    suspend fun systemResponseE(): SystemCommandResponsePacket
}
