/*
 * Holds the reply to a flight command, with a message type that defaults to 300, and turns its
 * command ID and response codes into readable labels.
 */
package com.galronix.gs.online.lib.protocol.packet.command

import com.galronix.gs.online.lib.protocol.packet.BasePacket

abstract class FlightCommandResponsePacket : BasePacket() {
    init {
        messageType = 300
    }

    /* Message Info */

    /**
     * Command ID
     */
    var commandId: Int = 0

    /**
     * Response
     */
    var response: Int = 0

    /**
     * Matches commandId against the FlightCommand constants and puts the name after the number in
     * parentheses. For example, 34 gives "34(FORWARD)", and 7, which neither constant object
     * defines, gives "7(Unknown)".
     */
    fun getCommandName() = "$commandId(${when (commandId) {
        FlightCommand.AutoFlightCommand.TAKEOFF_CONFIRM -> "TAKEOFF_CONFIRM"
        FlightCommand.AutoFlightCommand.PAUSE -> "PAUSE"
        FlightCommand.AutoFlightCommand.RESUME -> "RESUME"
        FlightCommand.AutoFlightCommand.LAND_CONFIRM -> "LAND_CONFIRM"
        FlightCommand.AutoFlightCommand.HOME_NOW -> "HOME_NOW"
        FlightCommand.AutoFlightCommand.LAND_NOW -> "LAND_NOW"
        FlightCommand.AutoFlightCommand.RECOVERY_CONFIRM -> "RECOVERY_CONFIRM"
        FlightCommand.AutoFlightCommand.CONFIRM_TP -> "CONFIRM_TP"
        FlightCommand.AutoFlightCommand.CANCEL_TP -> "CANCEL_TP"

        FlightCommand.GuidanceFlightCommand.STOP -> "STOP"
        FlightCommand.GuidanceFlightCommand.FORWARD -> "FORWARD"
        FlightCommand.GuidanceFlightCommand.BACKWARD -> "BACKWARD"
        FlightCommand.GuidanceFlightCommand.LEFT -> "LEFT"
        FlightCommand.GuidanceFlightCommand.RIGHT -> "RIGHT"
        FlightCommand.GuidanceFlightCommand.UP -> "UP"
        FlightCommand.GuidanceFlightCommand.DOWN -> "DOWN"
        FlightCommand.GuidanceFlightCommand.ROTATE_CLOCKWISE -> "ROTATE_CLOCKWISE"
        FlightCommand.GuidanceFlightCommand.ROTATE_COUNTER_CLOCKWISE -> "ROTATE_COUNTER_CLOCKWISE"
        else -> "Unknown"
    }})"

    /**
     * Uses the same number(label) form as getCommandName: 4 gives "4(TIMEOUT)", and 0 or any other
     * unlisted code gives a result such as "0(Unknown)".
     */
    fun getResponseName() = when (response) {
        1 -> "SUCCESS"
        2 -> "FAIL"
        3 -> "REJECT"
        4 -> "TIMEOUT"
        else -> "Unknown"
    }.let { "$response($it)" }
}
