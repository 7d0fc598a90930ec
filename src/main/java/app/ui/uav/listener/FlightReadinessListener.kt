/*
 * Announces flight-readiness alarms as toasts. Each of six bits is handled the same way: a message
 * plays only when the update marks that bit as changed and the bit is now set. Clearing a bit is
 * therefore silent, and an unchanged bit is not repeated. The checks are independent, so one
 * update can raise several toasts in the order written.
 */
package app.ui.uav.listener

import com.galronix.gs.online.app.R
import app.global.toastResource
import uav.control.UavDevice
import app.uav.operation.FlightReadiness
import app.uav.operation.UavAlarmListener

class FlightReadinessListener : UavAlarmListener {
    override fun onUpdate(uav: UavDevice, uavFlightReadiness: FlightReadiness) {

        // EKF 定位状态
        if (uavFlightReadiness.bit1Changed()) {
            if (uavFlightReadiness.hasBit1()) {
                toastResource(R.string.tts_os_not_enough_position_accuracy)
            }
        }

        // 下视对比度
        if (uavFlightReadiness.bit4Changed()) {
            if (uavFlightReadiness.hasBit4()) {
                toastResource(R.string.tts_os_camera_low_light)
            }
        }

        // 档位状态
        if (uavFlightReadiness.bit32Changed()) {
            if (uavFlightReadiness.hasBit32()) {
                toastResource(R.string.tts_of_flight_control_not_ready)
            }
        }

        // 视觉避障未就绪
        if (uavFlightReadiness.bit2Changed()) {
            if (uavFlightReadiness.hasBit2()) {
                toastResource(R.string.tts_os_vision_is_not_ready)
            }
        }

        // 罗盘需要校准
        if (uavFlightReadiness.bit8Changed()) {
            if (uavFlightReadiness.hasBit8()) {
                toastResource(R.string.tts_os_compass_calibration)
            }
        }

        // 喷洒开关
        if (uavFlightReadiness.bit16Changed()) {
            if (uavFlightReadiness.hasBit16()) {
                toastResource(R.string.tts_os_spary_module_not_ready)
            }
        }
    }
}
