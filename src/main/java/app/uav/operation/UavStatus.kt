/*
 * Splits each operation status packet across the per-topic holders, letting each apply its own
 * change check and notifications, then emits this aggregate once the whole packet is applied.
 */
package app.uav.operation

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import com.galronix.gs.online.lib.protocol.packet.OperationStatusPacket
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.map
import uav.control.UavController

//更新操作状态数据包的当前的信息
class UavStatus(val uav: UavController) {
    val state = UavState()
    val operationMode = OperationMode()
    val featureAvailability = UavFeatureAvailability()
    val flightReadiness = FlightReadiness()
    val opsStatus = OpsStatus()
    val missionStatus = MissionStatus()
    val warning = UavStatusFlags()
    val requests = UavRequest()

    private val flow = MutableSharedFlow<UavStatus>(1, 10)

    fun update(packet: OperationStatusPacket) {
        state.updateState(uav, packet.state)

        operationMode.update(uav, packet.operationMode)

        featureAvailability.update(uav, packet.featureAvailability)

        flightReadiness.update(uav, packet.flightReadiness)

        opsStatus.update(uav, packet.operationStatus)

        missionStatus.update(uav, packet.missionStatus)

        warning.updateValue(uav, packet.warning)

        val requestInfos = packet.requests
        requests.updateRequests(uav, requestInfos)

        // Emitting last means subscribers to this flow see every sub-holder already updated from
        // the same packet.
        flow.tryEmit(this)
    }

    fun subscribeGuidance(): LiveData<Boolean> {
        return liveData {
            // Guidance is derived on each emission. It is true only when ops status bit 16777216
            // is set and featureAvailability.hasFlag0x08 is false, so the bit set together with
            // the flag set gives false.
            val source = flow.map {
                val featureAvailability = featureAvailability
                val hasFlag0x08 = featureAvailability.hasFlag0x08
                opsStatus.hasBit16777216() && !hasFlag0x08
            }.asLiveData()
            emitSource(source)
        }
    }
}
