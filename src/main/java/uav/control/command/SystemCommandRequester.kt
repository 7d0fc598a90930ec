/*
 * The answer comes back as a plain Packet, so the caller reads the result from it.
 */
package uav.control.command

import app.struct.packet.Packet

/** Has the drone join a Wi-Fi network (20100, answered by 540). */
interface SystemCommandRequester {
    suspend fun connectWifi(ssid: String, password: String): Packet
}
