package app.uav.command

import com.galronix.gs.online.lib.protocol.packet.command.FlightCommandPacketImpl
import com.galronix.gs.online.lib.protocol.packet.command.FlightCommandResponsePacket
import com.galronix.gs.online.lib.protocol.packet.command.FlightCommandResponsePacketImpl
import uav.control.UavStatus

/**
 * Each request method sends the command number in its name; 2 and 34 to 41 are not part of
 * FlightCommandSource.
 */
class FlightCommandController(private val uav: UavStatus) : FlightCommandSource {

    override suspend fun requestFlightCommand1(): FlightCommandResponsePacket {
        return sendMessageAwaitResponseAsync(1)
    }

    suspend fun requestFlightCommand2(): FlightCommandResponsePacket {
        return sendMessageAwaitResponseAsync(2)
    }

    override suspend fun requestFlightCommand3(): FlightCommandResponsePacket {
        return sendMessageAwaitResponseAsync(3);
    }

    override suspend fun requestFlightCommand4(): FlightCommandResponsePacket {
        return sendMessageAwaitResponseAsync(4)
    }

    override suspend fun requestFlightCommand5(): FlightCommandResponsePacket {
        return sendMessageAwaitResponseAsync(5)
    }

    override suspend fun requestFlightCommand6(): FlightCommandResponsePacket {
        return sendMessageAwaitResponseAsync(6)
    }

    override suspend fun requestFlightCommand8(): FlightCommandResponsePacket {
        return sendMessageAwaitResponseAsync(8)
    }

    override suspend fun requestFlightCommand9(): FlightCommandResponsePacket {
        return sendMessageAwaitResponseAsync(9)
    }

    override suspend fun requestFlightCommand10(): FlightCommandResponsePacket {
        return sendMessageAwaitResponseAsync(10)
    }

    suspend fun requestFlightCommand34(): FlightCommandResponsePacket {
        return sendMessageAwaitResponseAsync(34)
    }

    suspend fun requestFlightCommand35(): FlightCommandResponsePacket {
        return sendMessageAwaitResponseAsync(35)
    }

    suspend fun requestFlightCommand36(): FlightCommandResponsePacket {
        return sendMessageAwaitResponseAsync(36)
    }

    suspend fun requestFlightCommand37(): FlightCommandResponsePacket {
        return sendMessageAwaitResponseAsync(37)
    }

    suspend fun requestFlightCommand38(): FlightCommandResponsePacket {
        return sendMessageAwaitResponseAsync(38)
    }

    suspend fun requestFlightCommand39(): FlightCommandResponsePacket {
        return sendMessageAwaitResponseAsync(39)
    }

    suspend fun requestFlightCommand40(): FlightCommandResponsePacket {
        return sendMessageAwaitResponseAsync(40)
    }

    suspend fun requestFlightCommand41(): FlightCommandResponsePacket {
        return sendMessageAwaitResponseAsync(41)
    }

    // Sends the command without waiting for a reply and returns an empty response packet
    suspend fun sendMessageAwaitResponseAsync(commandId: Int): FlightCommandResponsePacket {
        // The packet sent is a command packet, despite its name.
        val responsePacket = FlightCommandPacketImpl().apply {
            command = commandId
            // toInt throws NumberFormatException if topicDeviceCode is not a decimal integer, and
            // then nothing is sent.
            uavId = uav.getTopicDeviceCode().toInt()
        }

        uav.sendMessage(responsePacket)
        // The returned packet is freshly built and carries no data from the UAV, so callers cannot
        // read a command result from it.
        return FlightCommandResponsePacketImpl()
    }
}
