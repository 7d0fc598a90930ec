/*
 * Reads the command id and response from each system command response packet passed to
 * handleResponse.
 */
package g.m.c.a.c.d.response

import com.galronix.gs.online.lib.protocol.packet.command.SystemCommandResponsePacket

class SystemCommandResponseHandler {

    fun handleResponse(packet: SystemCommandResponsePacket) {
        val commandId = packet.commandId
        val response = packet.response


    }
}
