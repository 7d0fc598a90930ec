package com.galronix.gs.online.lib.protocol.packet.command

/**
 * Progress states, counting up from idle at 0 to data ready at 2.
 */
object DataUploadProgress {
    const val IDLE = 0
    const val PREPARING_DATA = 1
    const val DATA_READY = 2
}
