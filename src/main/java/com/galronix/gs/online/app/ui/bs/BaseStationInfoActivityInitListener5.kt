package com.galronix.gs.online.app.ui.bs

import androidx.lifecycle.Observer
import kotlinx.coroutines.flow.collect
import uav.control.UavManager
import app.uav.basestation.UavBaseStationInfo
import app.uav.offline.BaseStationStatusInfo
import timber.log.Timber
// ===== 私有扩展函数：收集无人机，并订阅其基站信息、本地基站状态与采集状态 =====
private suspend fun BaseStationInfoActivity.registerUavListeners() {
    Timber.i("register base station listener")
    // collect suspends for as long as the channel delivers, so every uav received adds its own set
    // of observers tied to this activity's lifecycle.
    UavManager.uavChannel.collect { uav ->
        Timber.i("got uav")
        uav.baseStation().baseStationInfo().observe(this, Observer<UavBaseStationInfo> {
            applyBaseStationInfo(it)
            Timber.i("receive update base station info")
        })

        // 本地基站状态上报
        uav.localBaseStation().localStatusReport().observe(this, Observer<BaseStationStatusInfo> {
            Timber.i("receive local base station status report")
            applyLocalBaseStationInfo(it)
        })
        // 本地基站采集状态上报
        uav.baseStationAcquisition().acquisitionStatus().observe(
            this,
            AcquisitionStatusLogObserver
        )
    }
}
