// Stand-in for the drone calls of the backend's unicom service (g/m/c/a/c/d/http/UavWebApi, called
// through app/uav/mission/UavService): gs/pair, gs/getPairs, gs/dispair, gs/checkUavFirmwareVersion
// and gs/getLatestFirmware. It knows the drones it is told of ([drones]: type, device code, the uuid
// of their MQTT topics, whether they are online) and the firmware releases per drone type
// ([releases]), and keeps which user paired which drone.
// - gs/pair?typeId&uavCode&position&gpsType&password&mac pairs the signed-in user with that drone
//   (a pair held already is taken over) and answers PairUavInfo {uuid, token (new each pairing),
//   uav: UavInfo}; an unknown drone is refused (code -1, HTTP 200). Password and mac are kept, not
//   checked.
// - gs/getPairs answers the signed-in user's drones as UavInfo, each with its pair's uuid and token.
// - gs/dispair (form uavCode, typeId) ends the user's pair of that drone; another is refused.
// - gs/checkUavFirmwareVersion?type&deviceCode&gsVersion&typeId&firmwareVersion answers, as
//   UavFirmware, the version asked as currentVersion and the type's latest release as latestVersion,
//   with its id, size (KB), notes and date; result null when the type has no release.
// - gs/getLatestFirmware?productType&deviceSn&firmwareVersion&userId answers the type's latest
//   release as FirmwareInfo (result null when there is none).
// Both firmware calls answer code 200 (the screens that ask accept no other).
package stubs.server

import stubs.server.BackendServer.Reply
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class UnicomUavEndpoints(server: BackendServer) {

    class Drone(val typeId: Int, val deviceCode: Int, val uuid: String, @Volatile var online: Int = 1)

    class Paired(val userId: Int, val drone: Drone, val token: String, val password: Int, val mac: String)

    class Release(val id: Int, val version: String, val description: String = "", val sizeKb: Double = 0.0,
                  val date: Long = System.currentTimeMillis())

    val drones: MutableList<Drone> = CopyOnWriteArrayList()
    val pairs: MutableList<Paired> = CopyOnWriteArrayList()

    /** The latest firmware release of each drone type. */
    val releases: MutableMap<Int, Release> = ConcurrentHashMap()

    init {
        server.route("POST", "/unicom/gs/pair", handler = ::pair)
        server.route("GET", "/unicom/gs/getPairs", handler = ::getPairs)
        server.route("POST", "/unicom/gs/dispair", handler = ::disPair)
        server.route("GET", "/unicom/gs/checkUavFirmwareVersion", handler = ::checkFirmwareVersion)
        server.route("GET", "/unicom/gs/getLatestFirmware", handler = ::latestFirmware)
    }

    /** Pairs [userId] with the known drone [typeId]/[deviceCode], as gs/pair does. */
    fun pair(userId: Int, typeId: Int, deviceCode: Int, password: Int = 0, mac: String = ""): Paired? {
        val drone = drones.firstOrNull { it.typeId == typeId && it.deviceCode == deviceCode } ?: return null
        pairs.removeIf { it.drone === drone }
        return Paired(userId, drone, UUID.randomUUID().toString(), password, mac).also { pairs += it }
    }

    private fun uavInfo(pair: Paired) = linkedMapOf(
        "alias" to "${pair.drone.deviceCode}", "typeId" to pair.drone.typeId, "deviceCode" to pair.drone.deviceCode,
        "topicDeviceCode" to "${pair.drone.deviceCode}", "uavTypeId" to pair.drone.typeId,
        "online" to pair.drone.online, "uuid" to pair.drone.uuid, "token" to pair.token,
    )

    private fun pair(call: BackendServer.Call): Reply {
        val pair = pair(call.user().account.userId, call.param("typeId")?.toIntOrNull() ?: 0,
            call.param("uavCode")?.toIntOrNull() ?: 0, call.param("password")?.toIntOrNull() ?: 0, call.param("mac").orEmpty())
            ?: return Reply.fail(200, "-1", "no such drone")
        return Reply.ok(mapOf("uuid" to pair.drone.uuid, "token" to pair.token, "uav" to uavInfo(pair)))
    }

    private fun getPairs(call: BackendServer.Call): Reply =
        Reply.ok(pairs.filter { it.userId == call.user().account.userId }.map(::uavInfo))

    private fun disPair(call: BackendServer.Call): Reply {
        val typeId = call.param("typeId")?.toIntOrNull()
        val code = call.param("uavCode")?.toIntOrNull()
        val pair = pairs.firstOrNull {
            it.userId == call.user().account.userId && it.drone.typeId == typeId && it.drone.deviceCode == code
        } ?: return Reply.fail(200, "-1", "drone not paired")
        pairs.remove(pair)
        return Reply.ok(null)
    }

    private fun checkFirmwareVersion(call: BackendServer.Call): Reply {
        val release = releases[call.param("typeId")?.toIntOrNull()] ?: return Reply(200, "200", "ok", null)
        return Reply(200, "200", "ok", linkedMapOf(
            "id" to release.id, "currentVersion" to call.param("firmwareVersion").orEmpty(),
            "latestVersion" to release.version, "isForce" to false, "fileSize" to release.sizeKb,
            "description" to release.description, "updateAt" to release.date,
        ))
    }

    private fun latestFirmware(call: BackendServer.Call): Reply {
        val type = call.param("productType")?.toIntOrNull()
        val release = releases[type] ?: return Reply(200, "200", "ok", null)
        return Reply(200, "200", "ok", linkedMapOf(
            "id" to "${release.id}", "productType" to "$type", "version" to release.version,
            "fileSize" to release.sizeKb, "description" to release.description, "status" to "1",
            "createAt" to release.date, "updateAt" to release.date,
        ))
    }
}
