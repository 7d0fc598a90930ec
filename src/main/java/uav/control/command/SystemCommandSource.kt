/*
 * Each call selects one RTK source and suspends for the BaseStationInfoPacket answer;
 * disconnectBaseStation selects the none case.
 */
package uav.control.command

import com.galronix.gs.online.lib.protocol.packet.baseStation.BaseStationInfoPacket

/**
 * The drone's RTK source (20101, answered by 400 with the same baseStationMode): the pilot's own
 * base station, network RTK under a user name, an account with a password, or none.
 */
interface SystemCommandSource {
    /**
     * Only the pilot's own base station is chosen by id; the other sources are chosen by account
     * name.
     */
    suspend fun connectOnline(baseStationId: Int): BaseStationInfoPacket
    suspend fun connectQX(userName: String): BaseStationInfoPacket
    suspend fun connectDocomo(userName: String, password: String): BaseStationInfoPacket
    suspend fun disconnectBaseStation(): BaseStationInfoPacket
}
