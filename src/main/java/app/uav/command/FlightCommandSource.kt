package app.uav.command

import com.galronix.gs.online.lib.protocol.packet.command.FlightCommandResponsePacket

/**
 * Each method asks for one flight command by the number in its name (2 pauses: the flight
 * screen's hover); number 7 has no method here.
 */
interface FlightCommandSource {
    suspend fun requestFlightCommand1(): FlightCommandResponsePacket
    suspend fun requestFlightCommand2(): FlightCommandResponsePacket
    suspend fun requestFlightCommand3(): FlightCommandResponsePacket
    suspend fun requestFlightCommand4(): FlightCommandResponsePacket
    suspend fun requestFlightCommand5(): FlightCommandResponsePacket
    suspend fun requestFlightCommand6(): FlightCommandResponsePacket
    suspend fun requestFlightCommand8(): FlightCommandResponsePacket
    suspend fun requestFlightCommand9(): FlightCommandResponsePacket
    suspend fun requestFlightCommand10(): FlightCommandResponsePacket
}
