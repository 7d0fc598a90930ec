/*
 * Selects one of three modes per call, suspending until the drone answers with a
 * SystemCommandResponsePacket.
 */
package uav.control.command

import com.galronix.gs.online.lib.protocol.packet.command.SystemCommandResponsePacket

/** Day mode, night mode and the alternate night mode (AppSettings.alternateNightMode). */
interface SystemModeSource {
    suspend fun enableNightMode(): SystemCommandResponsePacket
    suspend fun enableDayMode(): SystemCommandResponsePacket
    suspend fun enableAlternateNightMode(): SystemCommandResponsePacket
}
