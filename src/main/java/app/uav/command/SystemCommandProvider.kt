/*
 * Declares five suspend system-command requests, each answered with a SystemCommandResponsePacket.
 * None takes parameters, so which method is called alone identifies the request.
 */
package app.uav.command

import com.galronix.gs.online.lib.protocol.packet.command.SystemCommandResponsePacket

interface SystemCommandProvider {
    suspend fun requestSystemCommandOne4(): SystemCommandResponsePacket
    suspend fun requestSystemCommandTwo2(): SystemCommandResponsePacket
    suspend fun requestSystemCommandThree(): SystemCommandResponsePacket
    suspend fun requestSystemCommandFour(): SystemCommandResponsePacket
    /** Back to automatic flight after manual guidance (GuidanceDialog's close button). */
    suspend fun requestAutoMode(): SystemCommandResponsePacket
}
