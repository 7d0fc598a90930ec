/*
 * Holds one shared observer that writes an info log line for each acquisition status report
 * without reading the report.
 */
package com.galronix.gs.online.app.ui.bs

import androidx.lifecycle.Observer
import app.uav.offline.BaseStationAcquisitionInfo
import timber.log.Timber
// ===== 日志型 Observer：仅记录收到本地基站采集状态上报 =====
internal val AcquisitionStatusLogObserver = Observer<BaseStationAcquisitionInfo> {
    Timber.i("receive local base station acquisition status report")
}
