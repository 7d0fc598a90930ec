/*
 * Keeps the latest flight telemetry of one UAV, counts packets and adds up airborne time. Each
 * update copies the packet's fields, advances the timing, then calls the listener and emits this
 * same instance on a shared flow that observe exposes as LiveData. The state getters classify
 * uavState by fixed codes. The toUavPosition method copies a subset of the fields into a
 * repository model tagged with a sortie code.
 */
package app.uav.operation

import android.os.SystemClock
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import uav.control.UavController
import com.galronix.gs.online.lib.protocol.packet.FlightInfoPacket
import com.galronix.gs.online.lib.repository.model.UavPosition
import kotlinx.coroutines.flow.MutableSharedFlow

class UavFlightInfo(val uav: UavController) {

    var timestamp = 0
    var timeOfDay = 0
    var uavId = 0
    var missionId = 0L
    var latitude = 0.0
    var longitude = 0.0
    var altitude = 0.0
    var pitch = 0
    var heading = 0
    var height = 0
    var speed = 0
    var sprayFlowRate = 0
    var mainBatteryVoltage = 0
    var backupBatteryVoltage = 0
    var stateOfCharge = 0
    var uavState = 0
    var gpsPosType = 0
    var diffAge = 0
    var cellularNetworkStrength = 0
    var flightDistance = 0
    var cellularNetworkType = 0

    val isAlert : Boolean
        get(){
            // Because && binds tighter than ||, only state 8 also needs a valid position; states
            // 6, 7, 10 and 11 count as alerts wherever the UAV is.
            return isStateSevenOrTen || isStateEleven || isStateSix || isStateEight && hasValidPosition
        }

    val isStateEight : Boolean
        get(){
            return uavState == 8
        }


    val isStateEleven : Boolean
        get(){
            return uavState == 11
        }

    val isStateSevenOrTen : Boolean
        get(){
            return uavState == 7 || uavState == 10 ;
        }

    val isStateSix : Boolean
        get(){
            return uavState == 6
        }

    /**
     * A coordinate of exactly 0.0 on either axis counts as no position.
     */
    val hasValidPosition: Boolean
        get() = latitude != 0.0 && longitude != 0.0

    var listener :UavFlightInfoListener? = null

    /** Flight-info packets taken so far. */
    var count = 0
        private set

    /** Tenths of a second flown: the time between packets while in the air (states 6-8, 10, 11). */
    val flightTime: Long
        get() = flightMillis / 100
    /**
     * Elapsed-realtime milliseconds at which the previous packet arrived.
     */
    private var lastPacketAt = 0L
    private var flightMillis = 0L

    /**
     * Replay 1 serves late observers, plus 1000 buffered slots for slow collectors before tryEmit
     * starts failing.
     */
    private val changes = MutableSharedFlow<UavFlightInfo>(1, 1000)

    fun observe() = liveData {
        emitSource(changes.asLiveData())
    }

    fun update(packet: FlightInfoPacket) {
        timestamp = packet.timestamp
        timeOfDay = packet.timeOfDay
        uavId = packet.uavId
        missionId = packet.missionId
        latitude = packet.latitude
        longitude = packet.longitude
        altitude = packet.altitude
        pitch = packet.pitch
        packet.roll
        heading = packet.heading
        height = packet.height
        speed = packet.speed
        sprayFlowRate = packet.sprayFlowRate
        mainBatteryVoltage = packet.mainBatteryVoltage
        backupBatteryVoltage = packet.backupBatteryVoltage
        stateOfCharge = packet.stateOfCharge
        uavState = packet.uavState
        gpsPosType = packet.gpsPosType
        diffAge = packet.diffAge
        packet.numOfSatellites
        cellularNetworkStrength = packet.cellularNetworkStrength
        flightDistance = packet.flightDistance
        cellularNetworkType = packet.cellularNetworkType
        // A monotonic clock, so wall-clock changes do not skew the flight time.
        val now = SystemClock.elapsedRealtime()
        // Post-increment means the first packet only sets the baseline. Each gap is credited
        // according to the state of the newer packet; e.g. packets at 1000 ms then 1500 ms, the
        // second in state 7, add 500 ms and raise flightTime by 5.
        if (count++ > 0 && uavState in intArrayOf(6, 7, 8, 10, 11)) flightMillis += now - lastPacketAt
        lastPacketAt = now
        // The listener runs synchronously on the caller's thread, before the flow emission.
        listener?.onUpdate(uav,this)
        changes.tryEmit(this)
    }

    fun toUavPosition(sortieCode: String?): UavPosition {
        val uavPosition = UavPosition()
        uavPosition.missionId = missionId
        uavPosition.latitude = latitude
        uavPosition.longitude = longitude
        uavPosition.altitude = altitude
        uavPosition.pitch = pitch
        uavPosition.heading = heading
        uavPosition.height = height
        uavPosition.speed = speed
        uavPosition.flowRate = sprayFlowRate
        uavPosition.operationState = uavState
        // Any non-zero flow rate, negative values included, maps to "ON".
        uavPosition.sprayStatus = if (sprayFlowRate == 0) "OFF" else "ON"
        uavPosition.uavTimestamp = timestamp.toLong()
        uavPosition.sortieCode = sortieCode
        return uavPosition
    }
}
