/*
 * Exposes compass calibration state to the UI as LiveData built from a UavController. One stream
 * decides whether calibration may start, one turns calibration status packets into UI codes, and
 * one reports the result of a start command.
 */
package com.galronix.gs.online.app.ui.uav

import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.liveData
import app.repository.Repository
import app.repository.RepositoryViewModel
import com.galronix.gs.online.lib.protocol.packet.command.SystemCommandResponsePacket
import com.galronix.gs.online.lib.protocol.packet.compass.CompassCalibrationStatusPacket
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import uav.control.UavController

class CompassCalibrationViewModel : RepositoryViewModel<Repository>() {

    /**
     * Callers set this flag. It is only read when a new operation status arrives, so changing it
     * alone does not emit anything.
     */
    var inTheCalibration = false


    fun isCompassCalibrationEnable(uav: UavController): LiveData<Boolean> = liveData {
        uav.operationStatusHandler.opsStatus
            .subscribeOperationStatus()
            .asFlow()
            .collectLatest {
                // Emits true only when bit 64 is clear and no calibration is running.
                emit(!it.hasBit64() && !inTheCalibration)
            }
    }

    //receiving change status calibration
    fun listenCompassCalibrationStatus(uav: UavController): LiveData<Int> = liveData {
        uav.receiveMessages()
            .filter { it is CompassCalibrationStatusPacket }
            .collectLatest {
                val packet = it as CompassCalibrationStatusPacket
                // Progress 1 with status 0 emits 16, and progress 2 with status 0 emits 17. In
                // both, status 100 emits 2 and status 101 emits 4. Progress 3 emits 1 whatever the
                // status, and any other pair emits nothing.
                when (packet.calibrationProgress) {
                    1 -> when (packet.status) {
                        0 -> emit(16)
                        100 -> emit(2)
                        101 -> emit(4)
                    }
                    2 -> when (packet.status) {
                        0 -> emit(17)
                        100 -> emit(2)
                        101 -> emit(4)
                    }
                    3 -> emit(1)
                }
            }
    }

    fun startCompassCalibration(uav: UavController): LiveData<Int> = liveData {
        try {
            val packet = uav.systemResponseB() as SystemCommandResponsePacket
            // Only responses 2, 3 and 4 are forwarded. A timeout emits 4, the same code the status
            // stream uses for 101, and any other exception emits nothing.
            when (packet.response) {
                2, 3, 4 -> {
                    emit(packet.response)
                }
            }
        } catch (e: Exception) {
            when (e) {
                is TimeoutCancellationException -> emit(4)
            }
        }
    }
}
