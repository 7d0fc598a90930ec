/*
 * Declares a single suspend request answered with a SystemCommandResponsePacket.
 */
package app.uav.command

import com.galronix.gs.online.lib.protocol.packet.command.SystemCommandResponsePacket

interface SystemCommandHandler {
    suspend fun requestSystemCommandOne3(): SystemCommandResponsePacket
}
