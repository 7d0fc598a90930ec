/*
 * Integer codes for the acquisition mode field of the acquisition report.
 */
package com.galronix.gs.online.lib.protocol.packet.offline

object LocalBaseStationAcquisitionMode {
    const val IDLE = 0
    const val LOC = 1
    const val FIX = 2
    const val INF_START = 3
    const val INF_STOP = 4
}
