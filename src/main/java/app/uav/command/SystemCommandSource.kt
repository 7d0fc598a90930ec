/*
 * Declares two parameterless suspend system-command requests, each answered with a
 * SystemCommandResponsePacket.
 */
package app.uav.command

import com.galronix.gs.online.lib.protocol.packet.command.SystemCommandResponsePacket

interface SystemCommandSource {
    suspend fun requestSystemCommandOne2(): SystemCommandResponsePacket
    suspend fun requestSystemCommandTwo(): SystemCommandResponsePacket
}
