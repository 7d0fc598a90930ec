/*
 * Data file kinds 0 to 3; DataUploadCommand reuses 0 to 2.
 */
package com.galronix.gs.online.lib.protocol.packet.command

object DataFileType {
    const val UAV_DATA = 0
    const val UAV_DATA_VISION_EVENT = 1
    const val UAV_DATA_FULL_VISION = 2
    const val UAV_DATA_CHM_EVENT = 3
}
