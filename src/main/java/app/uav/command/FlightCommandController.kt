/*
 * Turns each numbered flight command and each guidance move into one FlightCommandPacketImpl sent
 * through the shared UavStatus. Every public method picks a fixed command number and passes it to
 * sendMessageAwaitResponseAsync. That method stamps the packet with the device code from uav,
 * sends it and returns at once. FlightCommandSource and FlightActionSource calls take that same
 * path. No state is kept between calls, so they may come in any order.
 */
package app.uav.command

import com.galronix.gs.online.lib.protocol.packet.command.FlightCommandPacketImpl
import com.galronix.gs.online.lib.protocol.packet.command.FlightCommandResponsePacket
import com.galronix.gs.online.lib.protocol.packet.command.FlightCommandResponsePacketImpl
import uav.control.UavStatus
import uav.control.command.FlightActionSource

/**
 * Each request method sends the command number in its name;
 * the moves send the guidance commands 34 to 41 (FlightCommand.GuidanceFlightCommand).
 */
class FlightCommandController(private val uav: UavStatus) : FlightCommandSource, FlightActionSource {

    /**
     * Like every method below, the number is a literal passed straight on, so changing what a
     * method sends means changing only this constant.
     */
    override suspend fun requestFlightCommand1(): FlightCommandResponsePacket {
        return sendMessageAwaitResponseAsync(1)
    }

    override suspend fun requestFlightCommand2(): FlightCommandResponsePacket {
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

    /**
     * Each move sends exactly one packet with no extra fields, so the direction is carried only by
     * the command number.
     */
    override suspend fun moveForward(): FlightCommandResponsePacket {
        return sendMessageAwaitResponseAsync(34)
    }

    override suspend fun moveBackward(): FlightCommandResponsePacket {
        return sendMessageAwaitResponseAsync(35)
    }

    override suspend fun moveLeft(): FlightCommandResponsePacket {
        return sendMessageAwaitResponseAsync(36)
    }

    override suspend fun moveRight(): FlightCommandResponsePacket {
        return sendMessageAwaitResponseAsync(37)
    }

    override suspend fun moveUp(): FlightCommandResponsePacket {
        return sendMessageAwaitResponseAsync(38)
    }

    override suspend fun moveDown(): FlightCommandResponsePacket {
        return sendMessageAwaitResponseAsync(39)
    }

    override suspend fun rotateRight(): FlightCommandResponsePacket {
        return sendMessageAwaitResponseAsync(40)
    }

    override suspend fun rotateLeft(): FlightCommandResponsePacket {
        return sendMessageAwaitResponseAsync(41)
    }

    // Sends the command without waiting for a reply and returns an empty response packet
    suspend fun sendMessageAwaitResponseAsync(commandId: Int): FlightCommandResponsePacket {
        val responsePacket = FlightCommandPacketImpl().apply {
            command = commandId
            // The device code is read from uav on every send, so a change of code takes effect
            // with the next command.
            uavId = uav.getTopicDeviceCode().toInt()
        }

        uav.sendMessage(responsePacket)
        // The returned packet is newly built, so callers learn nothing from it about whether the
        // UAV accepted the command.
        return FlightCommandResponsePacketImpl()
    }
}
