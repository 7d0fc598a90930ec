/*
 * Reads the command id and response from each flight command response packet passed to
 * handleResponse.
 */
package g.m.c.a.c.d.response

import com.galronix.gs.online.lib.protocol.packet.command.FlightCommandResponsePacket

class FlightCommandResponseHandler {

    fun handleResponse(packet: FlightCommandResponsePacket) {
        val commandId = packet.commandId
        val response = packet.response


    }
}
