/*
 * Holds one shared observer whose only effect is writing an info log line.
 */
package com.galronix.gs.online.app.ui.bs

import androidx.lifecycle.Observer
import com.galronix.gs.online.lib.protocol.packet.baseStation.BaseStationInfoPacket
import timber.log.Timber
// ===== 日志型 Observer：仅记录连接千寻成功 =====
internal val ConnectQxLogObserver = Observer<BaseStationInfoPacket?> {
    // Runs on every emission, null packets included, and never reads the packet.
    Timber.i("base station info hanldeErrorCode to connect qx success")
}
