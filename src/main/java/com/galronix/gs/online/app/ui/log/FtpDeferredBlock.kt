package com.galronix.gs.online.app.ui.log

import app.struct.packet.Packet
import kotlinx.coroutines.flow.first

/**
 * Suspends until the first FTP info packet arrives, returns it and then stops collecting.
 */
suspend fun ftpInfoPacket(outer: DownloadUavLogLambda): Packet = outer.uav
    .receiveMessages()
    .first { isFtpInfoPacket(it) }
