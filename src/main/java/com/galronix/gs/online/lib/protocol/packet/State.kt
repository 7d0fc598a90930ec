/*
 * Numbered operation states of the UAV, as twelve consecutive codes from 0 (idle) to 11 (manual
 * control).
 */
package com.galronix.gs.online.lib.protocol.packet

internal object State {
    const val IDLE = 0

    /** System is booting up. */
    const val INITIALIZATION = 1

    const val READY = 2

    const val UPDATE_MISSION = 3

    const val MISSION_READY = 4

    const val FLIGHT_READY = 5

    const val TAKE_OFF = 6

    const val CRUISE = 7

    const val LANDING = 8

    const val FAULT = 9

    const val EMERGENCY = 10

    const val MANUAL_CONTROL = 11
}
