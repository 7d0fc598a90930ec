/*
 * Once paired UAVs are listed, reads the saved DGPS mode and, only for mode 3, connects QX through
 * the base-station view model. It observes the result on this activity and passes non-null packets
 * to hanldeErrorCode, whose callback retries connectQX once.
 */
package com.galronix.gs.online.app.ui.main

import android.content.Context
import androidx.lifecycle.observe
import com.galronix.gs.online.lib.protocol.packet.baseStation.BaseStationInfoPacket
import app.uav.basestation.util.hanldeErrorCode
import timber.log.Timber
internal suspend fun MainActivity.loadPairedUavs() {
    uavViewModel.listPaired {
        // When DGPS_MODE is absent, the mode defaults to 2, so no QX connection is attempted.
        val mode = getSharedPreferences("DGPS", Context.MODE_PRIVATE).getInt("DGPS_MODE", 2)
        if (mode == 3) {
            Timber.i("main activity list paired to connect qx")
            baseStationViewModel.connectQX().observe(this) { baseStationInfoPacket: BaseStationInfoPacket? ->
                Timber.i("main activity list paired to connect qx success")
                baseStationInfoPacket ?: return@observe
                baseStationInfoPacket.hanldeErrorCode(supportFragmentManager) {
                    Timber.i("main activity list paired hanldeErrorCode to connect qx")
                    baseStationViewModel.connectQX().observe(this) {
                        Timber.i("main activity list paired hanldeErrorCode to connect qx success")
                    }
                }
            }
        }
    }
}
