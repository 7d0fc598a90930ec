// Stand-in for a drone and for the communication hub on the MQTT side, run by the tests (and the
// start command), each a paho client of the broker (stubs/server/MqttBroker). A packet is one
// protobuf VarList, a list of elements [messageType, messageNumber, uavId, timestamp, timeOfDay,
// fields...]; the peers read and write it with the app's packet classes of lib/protocol (the
// format both ends share) on the app's topics (uav.mqtt.TopicBuilder): they subscribe to the "in"
// topic the app publishes to and answer on the "out" topic it subscribes to. Every packet a peer
// sends has a new (timeOfDay, messageNumber). A silent peer answers nothing (out of reach).
// The drone answers 10000 -> 10001; 20001 flight command -> 300 (the guidance moves shift its
// position, heading or height); 20010 system command -> 301 with the same command (some switch the
// flags it reports: night light, backup system, avoidance; 47, compass calibration, then 520 steps
// 1..3; 82/87 start/stop flow calibration); 20101 RTK source -> 400 with the mode and base station
// asked (connected, kept as rtkSource); 20100 Wi-Fi -> 540 (+541 its address on joining);
// 20120 data upload -> 530, 531, 541 and 542 (FTP account); 20130 firmware update -> 500, then 501
// stages 1..6 and the new version in its firmware report (or its refusal, or a failing stage);
// 20140/20141 spreader calibration -> 302 (5 for a round started);
// 20200 mission by id (looked up through [missions]) and 20230 mission as JSON -> 102 (error 1
// without waypoints, else [missionError]), then it takes off (state 6; with [asksTakeOff] once
// flight command 1 answers its take-off request 2), flies the waypoints in
// cruise (7), one a tick, reporting 103 for each, lands (8) and is ready (2). Flight commands 2
// (pause: it hovers, operation status bit 4) and 3 (resume) hold and continue the route, 5 (go
// home) returns to its take-off point and lands, 4 and 6 land where it is. Every tick it reports
// 1 flight info (its position), 2 operation status (with [features] and [requests]), 3 firmware
// and 200 fault codes. It reports 10005 online when it connects to the broker (again after a
// reconnect), retained on its topic so that an app subscribing later learns it, and 10003 offline,
// retained too, when it is closed.
// The comm hub answers 10000 -> 10001 and for the drones on its local network: 20301 -> 40001,
// 20302 -> 40002, 20303 pairing -> 40003 (their uuid); for its base station: 20310 -> 40010,
// 20311/20312 true position -> 40012, 20313 acquisition mode -> 40011.
package stubs.device

import com.galronix.gs.online.lib.protocol.extensions.addElements
import com.galronix.gs.online.lib.protocol.extensions.elements
import com.galronix.gs.online.lib.protocol.packet.BasePacket
import com.galronix.gs.online.lib.protocol.packet.FaultCode
import com.galronix.gs.online.lib.protocol.packet.FaultCodePacketImpl
import com.galronix.gs.online.lib.protocol.packet.FlightInfoPacketImpl
import com.galronix.gs.online.lib.protocol.packet.OperationStatusPacketImpl
import com.galronix.gs.online.lib.protocol.packet.baseStation.BaseStationInfoPacketImpl
import com.galronix.gs.online.lib.protocol.packet.compass.CompassCalibrationStatusPacketImpl
import com.galronix.gs.online.lib.protocol.packet.command.BaseStationCommandPacketImpl
import com.galronix.gs.online.lib.protocol.packet.command.DataUploadCommandPacketImpl
import com.galronix.gs.online.lib.protocol.packet.command.DataUploadProgressPacketImpl
import com.galronix.gs.online.lib.protocol.packet.command.DataUploadResponsePacketImpl
import com.galronix.gs.online.lib.protocol.packet.command.FTPInfoPacketImpl
import com.galronix.gs.online.lib.protocol.packet.command.FlightCommandResponsePacketImpl
import com.galronix.gs.online.lib.protocol.packet.command.NetworkStatusPacketImpl
import com.galronix.gs.online.lib.protocol.packet.command.SystemCommandResponsePacketImpl
import com.galronix.gs.online.lib.protocol.packet.command.SystemFirmwarePacketImpl
import com.galronix.gs.online.lib.protocol.packet.command.WifiCommandPacketImpl
import com.galronix.gs.online.lib.protocol.packet.command.WifiConnectResponsePacketImpl
import com.galronix.gs.online.lib.protocol.packet.firmware.FirmwareUpdatePacketImpl
import com.galronix.gs.online.lib.protocol.packet.firmware.FirmwareUpdateProgressPacketImpl
import com.galronix.gs.online.lib.protocol.packet.firmware.FirmwareUpdateResponsePacketImpl
import com.galronix.gs.online.lib.protocol.packet.mission.CompleteWayPointsPacketV2Impl
import com.galronix.gs.online.lib.protocol.packet.mission.MissionDownloadNotifycationPacketImpl
import com.galronix.gs.online.lib.protocol.packet.mission.MissionJsonInfoPacketImpl
import com.galronix.gs.online.lib.protocol.packet.mission.MissionValidationResultPacketImpl
import com.galronix.gs.online.lib.protocol.packet.offline.LocalBaseStationAcquisitionReportPacketImpl
import com.galronix.gs.online.lib.protocol.packet.offline.LocalBaseStationStatusReportPacketImpl
import com.galronix.gs.online.lib.protocol.packet.offline.LocalBaseStationTruePositionStatusResponseImpl
import com.galronix.gs.online.lib.protocol.packet.offline.LocalGetBasestationStatusRequestImpl
import com.galronix.gs.online.lib.protocol.packet.offline.LocalNetworkDevice
import com.galronix.gs.online.lib.protocol.packet.offline.LocalNetworkDeviceUpdateRequestImpl
import com.galronix.gs.online.lib.protocol.packet.offline.LocalNetworkDeviceUpdateResponseImpl
import com.galronix.gs.online.lib.protocol.packet.offline.LocalNetworkInfoResponseImpl
import com.galronix.gs.online.lib.protocol.packet.offline.LocalNetworkParingResponseDevice
import com.galronix.gs.online.lib.protocol.packet.offline.LocalNetworkUpdateResponseDevice
import com.galronix.gs.online.lib.protocol.packet.offline.LocalSetBaseStationAcquisitionModeRequestImpl
import com.galronix.gs.online.lib.protocol.packet.offline.LocalSetBasestationTruePositionRequestImpl
import com.galronix.gs.online.lib.protocol.packet.offline.LocalUavPairingRequestImpl
import com.galronix.gs.online.lib.protocol.packet.offline.LocalUavPairingResponseImpl
import com.galronix.gs.online.lib.protocol.packet.pair.PairResponsePacketImpl
import com.galronix.gs.online.lib.protocol.packet.pair.UavOfflinePacketImpl
import com.galronix.gs.online.lib.protocol.packet.pair.UavOnlinePacketImpl
import com.galronix.gs.online.lib.protocol.packet.spreader.SpreaderCalibrationCommandImpl
import com.galronix.gs.online.lib.protocol.packet.spreader.SpreaderCalibrationResponseImpl
import com.galronix.gs.online.lib.protocol.packet.spreader.SpreaderCalibrationResultImpl
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import eav.java.unicom.util.protocal.VarListProtocal
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import uav.mqtt.TopicBuilder
import java.io.Closeable
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.cos

/** One MQTT peer of the app: it handles the app's packets and its ticks on one thread. */
abstract class MqttPeer(
    brokerPort: Int,
    private val clientId: String,
    private val inTopic: String,
    private val outTopic: String,
    /** The uavId field of what it sends. */
    private val packetUavId: Int,
) : Closeable {
    @Volatile var silent = false
    @Volatile var tickMs = 1000L

    private val client = MqttClient("tcp://127.0.0.1:$brokerPort", clientId, MemoryPersistence())
    private val worker = Executors.newSingleThreadScheduledExecutor { Thread(it, clientId).apply { isDaemon = true } }
    private val messageNumber = AtomicInteger()

    fun start(): MqttPeer = apply {
        client.setCallback(object : MqttCallbackExtended {
            override fun connectComplete(reconnect: Boolean, serverURI: String?) {
                if (reconnect) {
                    runCatching { client.subscribe(inTopic, 1) }  // a clean session forgot it
                    later(0) { connected() }
                }
            }
            override fun connectionLost(cause: Throwable?) {}
            override fun deliveryComplete(token: IMqttDeliveryToken?) {}
            override fun messageArrived(topic: String, message: MqttMessage) {
                val elements = VarListProtocal.VarList.parseFrom(message.payload).elements()
                worker.execute { if (!silent) handle(elements[0] as Int, elements) }
            }
        })
        // the broker dropped a first connection now and then in whole runs: tried again
        for (attempt in 1..3) try {
            if (!client.isConnected) client.connect(MqttConnectOptions().apply { isCleanSession = true; isAutomaticReconnect = true })
            client.subscribe(inTopic, 1)
            break
        } catch (e: MqttException) {
            if (attempt == 3) throw e
            Thread.sleep(500)
        }
        later(0) { connected() }
        scheduleTick()
    }

    private fun scheduleTick() {
        worker.schedule({
            if (!silent) tick()
            scheduleTick()
        }, tickMs, TimeUnit.MILLISECONDS)
    }

    protected abstract fun handle(type: Int, elements: List<Any?>)

    protected open fun tick() {}

    /** Runs on the peer's thread once it is connected to the broker, and again after a reconnect. */
    protected open fun connected() {}

    protected inline fun <reified T : BasePacket> decode(elements: List<Any?>): T =
        T::class.java.getDeclaredConstructor().newInstance().apply { applyElements(elements) }

    /** Runs [block] on the peer's thread after [delayMs]. */
    protected fun later(delayMs: Long, block: () -> Unit) {
        worker.schedule({ if (!silent) block() }, delayMs, TimeUnit.MILLISECONDS)
    }

    protected fun send(packet: BasePacket, retained: Boolean = false) {
        val now = LocalDateTime.now(ZoneOffset.UTC)
        packet.uavId = packetUavId
        packet.messageNumber = messageNumber.incrementAndGet()
        packet.timeOfDay = now.toLocalTime().toSecondOfDay()
        packet.timestamp = ((now.year - 2020) shl 26) or (now.monthValue shl 22) or (now.dayOfMonth shl 17) or
            (now.hour shl 12) or (now.minute shl 6) or now.second
        val payload = VarListProtocal.VarList.newBuilder().addElements(packet.elements()).build().toByteArray()
        client.publish(outTopic, payload, 1, retained)
    }

    override fun close() {
        worker.shutdownNow()
        runCatching { client.disconnect(1000) }
        client.close()
    }
}

/** A drone of type [typeId] and number [deviceCode], reached on its topics under [uuid]. */
class DroneStandIn(
    brokerPort: Int,
    val typeId: Int,
    val deviceCode: Int,
    val uuid: String,
    /** The mission JSON stored for a mission id (its summary under "extraInfo"), as the drone fetches it. */
    private val missions: (Long) -> String? = { null },
) : MqttPeer(
    brokerPort, "drone-$typeId-$deviceCode",
    TopicBuilder.inUavTopic((typeId shl 24) or deviceCode, "$deviceCode", uuid),
    TopicBuilder.outUavTopic((typeId shl 24) or deviceCode, "$deviceCode", uuid),
    deviceCode,
) {
    val uavId = (typeId shl 24) or deviceCode
    val mac = "02:00:00:%02X:%02X:%02X".format(deviceCode shr 16 and 0xFF, deviceCode shr 8 and 0xFF, deviceCode and 0xFF)

    @Volatile var latitude = 30.0
    @Volatile var longitude = 120.0
    @Volatile var height = 0
    @Volatile var heading = 0
    @Volatile var uavState = 1
    @Volatile var missionId = 0L
    @Volatile var firmwareVersion = 0x010000
    @Volatile var faultCodes = emptyList<Pair<Int, Long>>()
    /** The drone's pending requests (code, reason) that it reports in its operation status, e.g. 2 (take-off confirm). */
    @Volatile var requests = emptyList<Pair<Int, Int>>()
    /** The RTK source the app last told it to use (20101: command 1 station, 3 network RTK, 4 account, 0 none). */
    @Volatile var rtkSource: BaseStationCommandPacketImpl? = null
    /** The commands of the RTK-source packets it was sent, in order. */
    val rtkCommands: MutableList<Int> = CopyOnWriteArrayList()
    /** Feature availability bits it reports, e.g. 0x10 (go home unavailable) or 0x20 (forced landing unavailable). */
    @Volatile var features = 0
    /** Operation mode bits it reports: 2 is obstacle avoidance on, as a drone starts. */
    @Volatile var operationMode = 2
    /** The validation error it answers a mission with waypoints (0: accepted). */
    @Volatile var missionError = 0
    /** Asks the pilot to confirm the take-off (request 2) once a mission is valid, and takes off on flight command 1. */
    @Volatile var asksTakeOff = false
    /** Paused by command 2 (it hovers where it is) until command 3. */
    @Volatile var paused = false
    private var home = Pair(latitude, longitude)
    /** How it answers a firmware update (0 accepts, 1-4 refuse) and the stage status it fails at (e.g. 211; 0 none). */
    @Volatile var firmwareAnswer = 0
    @Volatile var firmwareFailure = 0
    /** The flow value of the flow-meter calibration running (command 82 starts it, 87 stops it), 0 when none. */
    @Volatile var flowCalibration = 0
    @Volatile var ftpUser = "uav"
    @Volatile var ftpPassword = "uav"
    /** 1: its firmware reports a night-light system. */
    @Volatile var nightFlightSystem = 0
    /**
     * Its operation-status flags (4 backup system on, 128 night light on, 16777216 guidance offered)
     * and operation-mode flags (2 obstacle avoidance on), as its reports carry them; system commands
     * 128/129 turn the light on/off, 10 shuts the backup system down, 1/2 turn avoidance on/off.
     */
    @Volatile var operationStatus = 0
    /** The system commands it was sent, in order. */
    val systemCommands: MutableList<Int> = CopyOnWriteArrayList()
    private var route = emptyList<Pair<Double, Double>>()
    private var reached = -1

    override fun connected() = send(UavOnlinePacketImpl(), retained = true)

    /** Reports 10003 offline (unless it is out of reach) before it leaves. */
    override fun close() {
        if (!silent) runCatching { send(UavOfflinePacketImpl(), retained = true) }
        super.close()
    }

    override fun handle(type: Int, elements: List<Any?>) {
        when (type) {
            10000 -> send(PairResponsePacketImpl())
            20001 -> flightCommand(elements[5] as Int)
            20010 -> (elements[5] as Int).let { command ->
                systemCommands += command
                when (command) {
                    128 -> operationStatus = operationStatus or 128
                    129 -> operationStatus = operationStatus and 128.inv()
                    10 -> operationStatus = operationStatus and 4.inv()
                    1 -> operationMode = operationMode or 2
                    2 -> operationMode = operationMode and 2.inv()
                }
                send(SystemCommandResponsePacketImpl().apply { commandId = command; response = 1 })
                if (command == 82) flowCalibration = elements[6] as Int else if (command == 87) flowCalibration = 0
                if (command == 47) for (step in 1..3) later(step * 100L) {  // compass: turn it, then turn it upright
                    send(CompassCalibrationStatusPacketImpl().apply { calibrationProgress = step; status = 0 })
                }
            }
            20101 -> decode<BaseStationCommandPacketImpl>(elements).let {
                rtkSource = it
                rtkCommands += it.command
                send(BaseStationInfoPacketImpl().apply {
                    baseStationMode = it.command
                    baseStationId = if (it.command == 1) it.baseStationId else 0
                    connectionStatus = if (it.command == 0) 0 else 2 // good connection
                    missionId = this@DroneStandIn.missionId
                })
            }
            20100 -> decode<WifiCommandPacketImpl>(elements).let {
                // The join always answers 1 and reports the network as joined, whatever ssid and
                // password it is sent, whereas a real Wi-Fi network refuses a wrong password.
                send(WifiConnectResponsePacketImpl().apply { command = it.command; response = 1 })
                if (it.command == 1) sendNetworkStatus(it.ssid, it.password)
            }
            20120 -> decode<DataUploadCommandPacketImpl>(elements).let {
                send(DataUploadResponsePacketImpl().apply { command = it.command; dataUploadResponse = 1 })
                // Progress is reported as 100 at once, straight after the answer and with no steps
                // between, whereas a real upload takes time and reports its progress as it runs.
                send(DataUploadProgressPacketImpl().apply { dataUploadProgress = 100; status = 1 })
                sendNetworkStatus("UAV-$deviceCode", "")
                send(FTPInfoPacketImpl().apply {
                    userName = ftpUser; password = ftpPassword; firmwarePath = "/firmware"; dataPath = "/data"
                })
            }
            20130 -> decode<FirmwareUpdatePacketImpl>(elements).let { update ->
                send(FirmwareUpdateResponsePacketImpl().apply { firmwareUpdateResponse = firmwareAnswer })
                val failure = firmwareFailure
                if (firmwareAnswer == 0) for (stage in 1..(if (failure > 0) failure / 100 else 6)) later(stage * 100L) {
                    send(FirmwareUpdateProgressPacketImpl().apply {
                        firmwareUpdateProgress = stage
                        status = if (stage == failure / 100) failure else if (stage == 5) 501 else stage * 100
                    })
                    if (stage == 6) firmwareVersion = update.version.split('.')
                        .fold(0) { acc, part -> (acc shl 8) or (part.toIntOrNull() ?: 0) }
                }
            }
            20140 -> decode<SpreaderCalibrationCommandImpl>(elements).let {
                send(SpreaderCalibrationResponseImpl().apply {
                    calibrationStep = it.calibrationCommand
                    calibrationSpeed = it.speedLevel
                    calibrationValve = it.valveLevel
                    progress = if (it.calibrationCommand < 100) 5 else 1  // a round started; aborted or closed
                })
            }
            20141 -> decode<SpreaderCalibrationResultImpl>(elements).let { result ->
                // flow rates (g/s) from the weighed steps
                val rates = result.calibrationSteps.map { if (it.duration == 0) 0 else it.weight / it.duration }
                send(SpreaderCalibrationResponseImpl().apply {
                    calibrationSpeed = result.spreaderSpeedLevel
                    progress = if (rates.isEmpty()) 2 else 1
                    minFlowRate = rates.minOrNull() ?: 0
                    maxFlowRate = rates.maxOrNull() ?: 0
                })
            }
            20200 -> decode<MissionDownloadNotifycationPacketImpl>(elements).let { notification ->
                val summary = missions(notification.missionId)
                    ?.let { JsonParser.parseString(it).asJsonObject?.takeIf { it.has("extraInfo") }?.getAsJsonObject("extraInfo") }
                takeMission(notification.missionId, summary)
            }
            20230 -> decode<MissionJsonInfoPacketImpl>(elements).let { info ->
                val summary = JsonParser.parseString(info.info).asJsonObject
                takeMission(summary.get("missionId").asLong, summary)
            }
        }
    }

    private fun flightCommand(command: Int) {
        val step = 1.0 / 111_320 // one metre of latitude
        when (command) {
            34 -> latitude += step * cos(Math.toRadians(heading.toDouble()))
            35 -> latitude -= step * cos(Math.toRadians(heading.toDouble()))
            36 -> longitude -= step / cos(Math.toRadians(latitude))
            37 -> longitude += step / cos(Math.toRadians(latitude))
            38 -> height += 1
            39 -> height = maxOf(0, height - 1)
            40 -> heading = (heading + 15) % 360
            41 -> heading = (heading + 345) % 360
            6 -> { route = emptyList(); uavState = 1; height = 0 }
            2 -> paused = true
            3 -> paused = false
            5 -> { route = emptyList(); paused = false; latitude = home.first; longitude = home.second; uavState = 8 }
            4 -> { route = emptyList(); uavState = 8 }
            1 -> if (requests.any { it.first == 2 }) { requests = requests.filter { it.first != 2 }; uavState = 6 }
        }
        send(FlightCommandResponsePacketImpl().apply { commandId = command; response = 1 })
    }

    private fun sendNetworkStatus(ssid: String, password: String) = send(NetworkStatusPacketImpl().apply {
        ipAddress = 0x7F000001 // 127.0.0.1, first octet in the high byte, as the app reads it
        networkStatus = 1
        this.ssid = ssid
        pwd = password
    })

    /** Validates the mission's waypoints (north/east metres from its reference point) and flies them. */
    private fun takeMission(id: Long, summary: JsonObject?) {
        val refLat = summary?.get("refLatitude")?.asDouble ?: latitude
        val refLng = summary?.get("refLongitude")?.asDouble ?: longitude
        val points = summary?.getAsJsonArray("wayPoints")?.map { it.asJsonObject }.orEmpty().map {
            Pair(
                refLat + it.get("coordinateN").asDouble / 111_320,
                refLng + it.get("coordinateE").asDouble / (111_320 * cos(Math.toRadians(refLat))),
            )
        }
        val error = if (points.isEmpty()) 1 else missionError
        send(MissionValidationResultPacketImpl().apply { missionId = id; errorCode = error })
        if (error != 0) return
        missionId = id
        route = points
        reached = -1
        home = Pair(latitude, longitude)
        if (asksTakeOff) requests = requests + (2 to 0) else uavState = 6
    }

    override fun tick() {
        if (uavState == 8 && route.isEmpty()) { uavState = 2; height = 0 }
        if (route.isNotEmpty() && !paused && uavState == 7) {
            reached++
            val (lat, lng) = route[reached]
            latitude = lat
            longitude = lng
            height = 5
            send(CompleteWayPointsPacketV2Impl().apply {
                missionId = this@DroneStandIn.missionId
                indexOfWayPointCompleted = reached
                latitude = lat
                longitude = lng
            })
            if (reached == route.lastIndex) {
                route = emptyList()
                uavState = 8
            }
        }
        send(FlightInfoPacketImpl().apply {
            missionId = this@DroneStandIn.missionId
            latitude = this@DroneStandIn.latitude
            longitude = this@DroneStandIn.longitude
            height = this@DroneStandIn.height
            heading = this@DroneStandIn.heading
            uavState = this@DroneStandIn.uavState
            // Battery voltage, charge and satellite count are the same fixed numbers in every
            // report here, even while it flies a route, whereas a real drone's charge falls as it
            // flies.
            mainBatteryVoltage = 50_400
            stateOfCharge = 80
            numOfSatellites = 20
        })
        val pending = requests
        val reported = uavState
        send(OperationStatusPacketImpl().apply {
            state = reported; missionId = this@DroneStandIn.missionId
            featureAvailability = features; operationStatus = this@DroneStandIn.operationStatus or (if (paused) 4 else 0)
            operationMode = this@DroneStandIn.operationMode
            missionStatus = if (route.isEmpty() && uavState in 1..2) 1 else 0  // bit 1: ready for a mission
            numOfReq = pending.size
            requestArray = pending.flatMap { listOf(it.first, it.second) }.toIntArray()
        })
        send(SystemFirmwarePacketImpl().apply {
            firmwarePackageVersion = firmwareVersion; protocolVersion = 2; nightFlightSystem = this@DroneStandIn.nightFlightSystem
        })
        val faults = faultCodes
        send(FaultCodePacketImpl().apply {
            missionId = this@DroneStandIn.missionId
            numberOfFaultCode = faults.size
            faultCodes = faults.map { (header, mask) -> FaultCode().apply { codeHeader = header; codeMask = mask } }.toTypedArray()
        })
        if (reported == 6 && uavState == 6) uavState = 7  // one tick reported taking off, then cruise
    }
}

/** The comm hub: the local network of [drones] and one base station. */
class CommHubStandIn(brokerPort: Int, private val drones: List<DroneStandIn>) : MqttPeer(
    brokerPort, "comm-hub", TopicBuilder.inCommTopic(UUID), TopicBuilder.outCommTopic(UUID), 0,
) {
    @Volatile var baseStationId = 12
    private var position = doubleArrayOf(30.0, 120.0, 20.0)
    private var positionAcqType = 0

    override fun handle(type: Int, elements: List<Any?>) {
        when (type) {
            10000 -> send(PairResponsePacketImpl())
            20301 -> send(LocalNetworkInfoResponseImpl().apply {
                networkId = 1
                numberofDevice = drones.size
                devices = drones.map { drone ->
                    LocalNetworkDevice().apply { networkId = 1; deviceId = drone.uavId; deviceMac = drone.mac; localNetWorkStatus = 1 }
                }.toTypedArray()
            })
            20302 -> decode<LocalNetworkDeviceUpdateRequestImpl>(elements).let { request ->
                send(LocalNetworkDeviceUpdateResponseImpl().apply {
                    numberOfDevice = request.devices.size
                    progress = 100
                    devices = request.devices.map { asked ->
                        LocalNetworkUpdateResponseDevice().apply {
                            deviceId = asked.deviceId.toLong()
                            operation = asked.operation
                            updateStatus = if (drones.any { it.uavId == asked.deviceId }) 1 else 0
                        }
                    }.toTypedArray()
                })
            }
            20303 -> decode<LocalUavPairingRequestImpl>(elements).let { request ->
                val paired = request.devices.mapNotNull { asked ->
                    drones.firstOrNull { it.uavId == asked.deviceId }?.let { drone ->
                        LocalNetworkParingResponseDevice().apply { deviceId = asked.deviceId; paringStatus = 1; uuid = drone.uuid }
                    }
                }
                send(LocalUavPairingResponseImpl().apply { numberOfDevice = paired.size; devices = paired.toTypedArray() })
            }
            20310 -> decode<LocalGetBasestationStatusRequestImpl>(elements).let {
                send(LocalBaseStationStatusReportPacketImpl().apply {
                    baseStationId = this@CommHubStandIn.baseStationId
                    latitude = position[0]; longitude = position[1]; altitude = position[2]
                    operationStatus = 1
                    mainBatteryVoltage = 12.6f
                })
            }
            20311 -> decode<LocalSetBasestationTruePositionRequestImpl>(elements).let {
                position = doubleArrayOf(it.latitude, it.longitude, it.altitude)
                positionAcqType = it.positionAcqType
                sendTruePosition()
            }
            20312 -> sendTruePosition()
            20313 -> decode<LocalSetBaseStationAcquisitionModeRequestImpl>(elements).let {
                send(LocalBaseStationAcquisitionReportPacketImpl().apply {
                    baseStationId = this@CommHubStandIn.baseStationId
                    acquisitionMode = it.acquisitionModeCommand
                    estimatedAcqTimeLeft = it.acquisitionTime
                    latitude = position[0]; longitude = position[1]; altitude = position[2]
                })
            }
        }
    }

    private fun sendTruePosition() = send(LocalBaseStationTruePositionStatusResponseImpl().apply {
        basestationId = baseStationId
        acquisitionStatus = 1
        positionAcqType = this@CommHubStandIn.positionAcqType
        latitude = position[0]; longitude = position[1]; altitude = position[2]
    })

    companion object {
        /** The comm hub's topics carry this uuid (lib/uav/mqtt/CommManager). */
        const val UUID = "00000000-0000-0000-0000-000000000000"

        /**
         * Starts a comm hub and drones "typeId:deviceCode:uuid" (default one of type 6, number 1001)
         * on the broker at port [args][0].
         */
        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.first().toInt()
            val drones = args.drop(1).ifEmpty { listOf("6:1001:0b7d7f39-0001-4c5e-9c52-000000001001") }.map {
                val (typeId, code, uuid) = it.split(':')
                DroneStandIn(port, typeId.toInt(), code.toInt(), uuid).apply { start() }
            }
            CommHubStandIn(port, drones).start()
            drones.forEach { println("drone uavId=${it.uavId} topicDeviceCode=${it.deviceCode} uuid=${it.uuid}") }
            Thread.currentThread().join()
        }
    }
}
