/*
 * Each call sends one guidance move and suspends until the drone's FlightCommandResponsePacket
 * arrives. The interface holds no state, so calls are independent and their order is up to the
 * caller.
 */
package uav.control.command

import com.galronix.gs.online.lib.protocol.packet.command.FlightCommandResponsePacket

/**
 * The guidance moves of a drone in manual guidance (FlightCommand.GuidanceFlightCommand 34-41),
 * sent as flight commands.
 */
interface FlightActionSource {
    suspend fun moveForward(): FlightCommandResponsePacket
    suspend fun moveBackward(): FlightCommandResponsePacket
    suspend fun moveLeft(): FlightCommandResponsePacket
    suspend fun moveRight(): FlightCommandResponsePacket
    suspend fun moveUp(): FlightCommandResponsePacket
    suspend fun moveDown(): FlightCommandResponsePacket
    suspend fun rotateRight(): FlightCommandResponsePacket
    suspend fun rotateLeft(): FlightCommandResponsePacket
}
