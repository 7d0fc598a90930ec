/*
 * Wraps one drone connection as a single device object. It forwards its many command interfaces to
 * helper controllers built on the same client, and routes every incoming message to a state holder
 * chosen by packet type. Messages from the client are collected from construction onward on the
 * main dispatcher. Each message first goes to at most one typed handler and then, on a separate
 * coroutine, to the mission and sortie handlers. A BLE device can be attached later to feed fault
 * and position reports into the same fault and status state, and the drone id packs an 8-bit id
 * over a 24-bit count.
 */
package uav.control

import app.ble.device.Device
import com.galronix.gs.online.lib.protocol.packet.BasePacket
import com.galronix.gs.online.lib.protocol.packet.FaultCodePacket
import com.galronix.gs.online.lib.protocol.packet.FlightInfoPacket
import com.galronix.gs.online.lib.protocol.packet.OperationStatusPacket
import com.galronix.gs.online.lib.protocol.packet.baseStation.BaseStationInfoPacket
import com.galronix.gs.online.lib.protocol.packet.command.FlightCommandResponsePacket
import com.galronix.gs.online.lib.protocol.packet.command.SystemCommandResponsePacket
import com.galronix.gs.online.lib.protocol.packet.command.SystemFirmwarePacket
import com.galronix.gs.online.lib.protocol.packet.mission.CompleteWayPointsPacket
import com.galronix.gs.online.lib.protocol.packet.mission.CompleteWayPointsPacketV2
import com.galronix.gs.online.lib.protocol.packet.mission.MissionPointOperationPacket
import com.galronix.gs.online.lib.protocol.packet.offline.LocalBaseStationAcquisitionReportPacket
import com.galronix.gs.online.lib.protocol.packet.offline.LocalBaseStationStatusReportPacket
import com.galronix.gs.online.lib.protocol.packet.offline.LocalBaseStationTruePositionStatusResponse
import com.galronix.gs.online.lib.protocol.packet.offline.LocalGetBasestationTruePositionRequestImpl
import com.galronix.gs.online.lib.protocol.packet.pair.UavOfflinePacket
import com.galronix.gs.online.lib.protocol.packet.pair.UavOnlinePacket
import com.galronix.gs.online.lib.uav.firmware.UavSystemFirmwareInfo
import com.galronix.gs.online.lib.uav.mission.IUavMission
import com.galronix.gs.online.lib.uav.mission.UavCompleteWayPoints
import com.galronix.gs.online.lib.uav.mission.UavCompleteWayPointsV2
import com.galronix.gs.online.lib.uav.mission.UavMission
import com.galronix.gs.online.lib.uav.mission.UavMissionPointOperation
import com.galronix.lib.unicom.protocol.packet.dev.DeviceFaultReport
import com.galronix.lib.unicom.protocol.packet.dev.DevicePositionNoAckPacket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import com.google.gson.Gson
import app.uav.basestation.UavBaseStationInfo
import uav.control.command.FlightActionSource
import app.uav.command.FlightCommandController
import app.uav.command.FlightCommandSource
import uav.control.command.PairCommandSource
import uav.control.command.SpreaderCommandSource
import app.uav.command.SystemCommandHandler
import app.uav.command.SystemCommandProvider
import uav.control.command.SystemCommandRequester
import uav.control.command.SystemCommandSource
import uav.control.command.SystemMaintenanceSource
import uav.control.command.SystemModeSource
import uav.control.command.SystemParameterSource
import uav.control.command.SystemStatusSource
import app.uav.command.UavBaseStationController
import app.uav.command.UavPair
import app.uav.command.UavSystemSetting
import app.uav.command.UavWifiController
import app.uav.offline.BaseStationAcquisitionInfo
import app.uav.offline.BaseStationStatusInfo
import app.uav.offline.BaseStationTruePositionInfo
import app.uav.operation.OfflineState
import app.uav.operation.UavFaultCode
import app.uav.operation.UavFlightInfo
import app.uav.operation.UavStatus as UavOperationStatus
import g.m.c.a.c.d.response.FlightCommandResponseHandler
import g.m.c.a.c.d.response.SystemCommandResponseHandler
import g.m.c.a.c.d.sortie.SortiePacketHandler
import g.m.c.a.c.d.sortie.UavSortie

/**
 * Every default helper is built on the same uavClient, so commands sent through any delegated
 * interface go out over one connection; passing other instances changes which object answers each
 * delegated call.
 */
class UavController(
    private val uavClient: UavStatus,
    private val systemSetting: UavSystemSetting = UavSystemSetting(uavClient),
    private val flightController: FlightCommandController = FlightCommandController(uavClient),
    private val wifiController: UavWifiController = UavWifiController(uavClient),
    private val pairController: UavPair = UavPair(uavClient),
    private val uavMission: IUavMission = UavMission(uavClient),
    private val baseStationController: UavBaseStationController = UavBaseStationController(uavClient),
    private val uavSortie: SortiePacketHandler = UavSortie(),
) : UavDevice, UavStatus by uavClient, FlightCommandSource by flightController,
  FlightActionSource by flightController,
  SystemCommandProvider by systemSetting, SystemCommandHandler by systemSetting,
  SystemStatusSource by systemSetting, SystemParameterSource by systemSetting,
  SpreaderCommandSource by systemSetting, SystemMaintenanceSource by systemSetting,
  SystemModeSource by systemSetting,
  SystemCommandSource by baseStationController, SystemCommandRequester by wifiController,
  PairCommandSource by pairController,
  // The system commands that UavDevice names under the same two names (UavSystemSetting's).
  app.uav.command.SystemCommandSource by systemSetting, app.uav.command.SystemCommandRequester by systemSetting,
  IUavMission by uavMission, SortiePacketHandler by uavSortie {
  
  /**
   * These handlers receive this controller while it is still being constructed; property
   * initializers run in declaration order, so all of them are set before the init block below
   * starts collecting.
   */
  val flightInfoHandler = UavFlightInfo(this)
  val operationStatusHandler = UavOperationStatus(this)
  val missionStatusHandler = UavBaseStationInfo(this)
  val missionPointOperation = UavMissionPointOperation(this)
  val faultCodeHandler = UavFaultCode(this)
  val wayPoints = UavCompleteWayPoints(this)
  val wayPointsV2 = UavCompleteWayPointsV2()
  val onlineStateHandler = OfflineState(this)
  val firmwareInfo = UavSystemFirmwareInfo()
  /**
   * Flight command responses land here and system command responses in wifiState; both are fed
   * only from the client message stream.
   */
  val sortieState = FlightCommandResponseHandler()
  val wifiState = SystemCommandResponseHandler()
  
  /**
   * Filled from local base station status reports, just as the two fields below take acquisition
   * reports and true position responses.
   */
  val statusReportState = BaseStationStatusInfo()
  
  val baseStationAcquisitionInfo = BaseStationAcquisitionInfo()
  
  val truePositionState = BaseStationTruePositionInfo()
  
  /**
   * Holds only the current BLE device's collection; the client message collection started in init
   * is not tied to it and is never cancelled here.
   */
  private var job: Job? = null

  /**
   * Must stay after the property declarations above, since a packet arriving earlier could reach
   * handlers that are still null.
   */
  init {
    startUavPacketCollect()
    // The instance is not kept.
    Gson()
  }
  
  /**
   * Gives callers the wrapped client itself, for use outside the delegated interfaces.
   */
  val uavClientProperty: UavStatus
    get() = uavClient
  
  private fun startUavPacketCollect() {
    // Runs for as long as receiveMessages keeps emitting; the when picks at most one handler per
    // packet and drops unmatched types silently.
    GlobalScope.launch(Dispatchers.Main) {
      uavClient.receiveMessages().collect {
        when (it) {
          is UavOnlinePacket -> {
            onlineStateHandler.acceptPacket(it)
          }
          is UavOfflinePacket -> {
            onlineStateHandler.acceptPacket(it)
            // An offline packet updates the online state and also pushes a fixed status code into
            // the operation status, the same state that BLE position packets write.
            operationStatusHandler.state.updateState(this@UavController, -2)
          }
          is FlightInfoPacket -> {
            flightInfoHandler.update(it)
          }
          is OperationStatusPacket -> {
            operationStatusHandler.update(it)
          }
          is BaseStationInfoPacket -> {
            missionStatusHandler.update(it)
          }
          is MissionPointOperationPacket -> {
            missionPointOperation.acceptPacket(it)
          }
          is FaultCodePacket -> {
            faultCodeHandler.updateFromPacket(it)
          }
          is CompleteWayPointsPacket -> {
            wayPoints.acceptPacket(it)
          }
          is CompleteWayPointsPacketV2 -> {
            wayPointsV2.acceptPacket(it)
          }
          is SystemFirmwarePacket -> {
            firmwareInfo.acceptPacket(it)
          }
          is FlightCommandResponsePacket -> {
            sortieState.handleResponse(it)
          }
          is SystemCommandResponsePacket -> {
            wifiState.handleResponse(it)
          }
          is LocalBaseStationStatusReportPacket -> {
            statusReportState.updateFromPacket(it)
          }
          is LocalBaseStationAcquisitionReportPacket -> {
            baseStationAcquisitionInfo.onReport(it)
          }
          is LocalBaseStationTruePositionStatusResponse -> {
            truePositionState.update(it)
          }
          else -> {
          }
        }
        // Mission and sortie handling run separately; a failure in one does not stop the other.
        GlobalScope.launch {
          // Runs on the default dispatcher in a new coroutine per message, so mission and sortie
          // handling can overlap with later packets; the typed handler above has already run for
          // this packet.
          if (it is BasePacket) {
            try {
              uavMission.acceptPacket(this@UavController, it)
            } catch (e: Exception) {
              e.printStackTrace()
            }
            try {
              uavSortie.acceptPacket(this@UavController, it)
            } catch (e: Exception) {
              e.printStackTrace()
            }
          }
        }
      }
    }
  }
  
  /**
   * Example: a uavId of 0x05000010 gives deviceId 5 and packedCount 16; shr keeps the sign, so an
   * id with its top bit set yields a negative deviceId.
   */
  val deviceId: Int
    get() = getUavId() shr 24
  val packedCount: Int
    get() = getUavId() and lowBitsMask
  
  /**
   * Each call cancels the previous device's collection and starts a fresh job, so only one BLE
   * device feeds state at a time; passing null just stops the old collection.
   */
  fun setBleDevice(device: Device?) {
    job?.cancel()
    job = SupervisorJob()
    device?.let {
      // With only a job in the context this runs on Dispatchers.Default, unlike the client
      // collection on Main.
      GlobalScope.launch(job!!) {
        it.packetFlow.collect {
          when (it) {
            is DeviceFaultReport -> {
              // BLE fault reports use update, while drone FaultCodePacket messages use
              // updateFromPacket on the same handler; other BLE packet types are ignored.
              faultCodeHandler.update(it)
            }
            is DevicePositionNoAckPacket -> {
              operationStatusHandler.state.updateState(this@UavController, it.devState)
            }
          }
        }
      }
    }
  }

  /**
   * Asks the drone for its local base station's true position (20312); the answer updates
   * truePositionState.
   */
  fun requestBaseStationPosition() {
    // Returns before the message is sent; the reply arrives through the client stream as
    // LocalBaseStationTruePositionStatusResponse.
    GlobalScope.launch { uavClient.sendMessage(LocalGetBasestationTruePositionRequestImpl()) }
  }

  // The upper 8 bits hold the id, the lower 24 bits the count.
  companion object {
    /**
     * Example: pack(5, 16) = 0x05000010. An id over 255 is cut to its low 8 bits and a count over
     * 0xFFFFFF to its low 24, so pack(0x105, 0x1000001) gives 0x05000001.
     */
    fun pack(id: Int, count: Int): Int {
      return (id and highBitsMask shl highBitsShift) or (count and lowBitsMask)
    }

    /**
     * Shifting by 24 already drops every id bit above the lowest 8, so the result matches pack for
     * any input; an id of 128 or more sets the sign bit.
     */
    fun packNoMask(id: Int, count: Int): Int {
      return (id shl highBitsShift) or (count and lowBitsMask)
    }

    /**
     * Undoes the id part of pack, but the shift keeps the sign: highBits(pack(200, 0)) is -56, not
     * 200.
     */
    fun highBits(id: Int): Int {
      return id shr highBitsShift
    }

    /**
     * Returns the count part, always within 0 to 0xFFFFFF; lowBits(pack(5, 16)) = 16.
     */
    fun lowBits(id: Int): Int {
      return id and lowBitsMask
    }
  }
}

/**
 * File-private and shared by the companion helpers and packedCount; a changed shift needs matching
 * masks so both parts still fit in 32 bits.
 */
private const val highBitsShift = 24
private const val highBitsMask = 0x000000ff
private const val lowBitsMask = 0x00ffffff
