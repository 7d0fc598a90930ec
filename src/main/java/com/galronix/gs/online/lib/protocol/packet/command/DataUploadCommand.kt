/*
 * Three code groups each restart at 0, so a value means something only next to the field it came
 * from.
 */
package com.galronix.gs.online.lib.protocol.packet.command

object DataUploadCommand {
    const val START_DATA_DOWNLOAD = 0
    const val FTP_START = 1
    const val DATA_DOWNLOAD_COMPLETE = 2

    const val UPLOADVIAAPP = 0
    const val UPLOADVIAUAV = 1

    const val UAVDATA = 0
    const val UAVDATAVISIONRECORD = 1
    const val UAVDATAFULLVISION = 2

}
