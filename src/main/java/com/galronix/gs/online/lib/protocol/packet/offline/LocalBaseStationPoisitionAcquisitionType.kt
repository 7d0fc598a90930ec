/*
 * Integer codes for the precise position service type in the acquisition report.
 */
package com.galronix.gs.online.lib.protocol.packet.offline

object LocalBaseStationPoisitionAcquisitionType {
    const val EAV_BASESTATION_ACQ_WITHOUT_CLOUD_RTK = 0x00

    const val EAV_BASESTATION_ACQ_WITH_CLOUD_RTK = 0x01

    const val THIRD_PARTY_DEVICE = 0x02
}
