package com.galronix.gs.online.app.ui.bs

import androidx.lifecycle.Observer
import com.galronix.gs.online.lib.protocol.packet.offline.LocalBaseStationAcquisitionReportPacket
import com.galronix.gs.online.lib.protocol.packet.offline.LocalBaseStationStatusReport
import com.galronix.gs.online.lib.protocol.packet.offline.LocalBaseStationTruePositionStatusResponse
import com.galronix.gs.online.lib.uav.mqtt.CommManager
import kotlinx.coroutines.flow.collect
import app.offline.OfflineManager
import app.uav.offline.BaseStationStatusInfo
import timber.log.Timber
// ===== 私有扩展函数：离线模式下订阅本地基站状态上报，并收集 MQTT 消息 =====
private suspend fun BaseStationInfoActivity.registerOfflineListeners() {
    // 离线模式：订阅本地基站状态上报
    if (OfflineManager.isOfflineMode()) {
        // Only in offline mode are raw MQTT status reports subscribed to; each one is copied into
        // a fresh BaseStationStatusInfo before use.
        CommManager.commMqttClient().baseStationService()
            .subscribeLocalBaseStationStatusReport()
            .observe(
                this,
                Observer<LocalBaseStationStatusReport> {
                    val p = BaseStationStatusInfo().apply { update(it) }
                    applyLocalBaseStationInfo(p)
                })
    }

    // This collect runs until the coroutine is cancelled, so nothing after this call in the same
    // coroutine runs while it is active.
    CommManager.commMqttClient().receiveMessageAsFlow()
        .collect {
            Timber.i("receiveMessageAsFlow::it=${it}")
            when (it) {
                // 基站真实位置状态，同步到弹窗
                is LocalBaseStationTruePositionStatusResponse -> {
                    // The field is set from a non-null packet just before, so the !! on the next
                    // line relies on that order.
                    bsPositionInfo = it
                    dialog?.updatePositionInfo(bsPositionInfo!!)
                }
                // 基站采集上报
                is LocalBaseStationAcquisitionReportPacket -> {
                    // Acquisition reports are only stored here, not shown.
                    bsPositionAcqInfo = it
                }
                else -> {}
            }
        }
}
