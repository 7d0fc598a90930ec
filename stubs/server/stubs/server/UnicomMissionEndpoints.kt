// Stand-in for the mission and sortie calls of the backend's unicom service
// (lib/repository/service/IRemoteMissionService, ISortieRemoteService, the reportTakeoffInfo and
// getUavTaskInfoInHand calls of IRemoteTaskService, the same paths of ISyncService):
// gs/addOrModifyTaskMissions, gs/getMission, gs/reportTakeoffInfo and gs/getUavTaskInfoInHand.
// It keeps what is posted and answers from it.
// - gs/addOrModifyTaskMissions takes a JSON array of missions (Mission's JSON names: missionId,
//   taskCode, legCode, sortieCode, typeId, deviceCode, extraInfo, ...) and upserts each by missionId:
//   a mission posted again replaces the stored one. gs/getMission?missionId answers the stored
//   mission as it was posted, or result null for an unknown id.
// - gs/reportTakeoffInfo takes a JSON array of sorties (Sortie's JSON names: sortieCode, missionId,
//   workState U/T/E/F/P, typeId, deviceCode, inNight, takeoffTime, landTime, ...) and upserts each by
//   sortieCode the same way.
// - gs/getUavTaskInfoInHand?typeId&deviceCode answers, as MissionRecover, the drone's latest open
//   mission: of the missions with that typeId and deviceCode, those that no sortie reports finished
//   (F) or cancelled (T), the one with the highest reportTime (the last stored on a tie); result null
//   when there is none. missionId and taskCode come from the mission, fieldId from its extraInfo,
//   isNight from its sortie's "inNight"; the requirement and field names from [taskDetails], which the
//   task and field stores may set (left empty when no one does).
// A record without its key (missionId, sortieCode) is refused in the envelope (code -1, HTTP 200).
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import stubs.server.BackendServer.Reply
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

class UnicomMissionEndpoints(private val server: BackendServer) {

    /** A stored record: the JSON as posted, who posted it, and the order it was stored in. */
    class Stored(val json: JsonObject, val userName: String, val sequence: Long, val receivedAt: Long)

    /** Details of a task for MissionRecover, in its JSON names (requirementId, requirementName, fieldCode, fieldName, fieldId). */
    @Volatile
    var taskDetails: (taskCode: String) -> Map<String, Any?>? = { null }

    /** Missions by missionId. */
    val missions: MutableMap<Long, Stored> = ConcurrentHashMap()

    /** Sorties by sortieCode. */
    val sorties: MutableMap<String, Stored> = ConcurrentHashMap()

    private val sequence = AtomicLong()

    init {
        server.route("POST", "/unicom/gs/addOrModifyTaskMissions", handler = ::addOrModifyMissions)
        server.route("GET", "/unicom/gs/getMission", handler = ::getMission)
        server.route("POST", "/unicom/gs/reportTakeoffInfo", handler = ::reportTakeoffInfo)
        server.route("GET", "/unicom/gs/getUavTaskInfoInHand", handler = ::uavTaskInfoInHand)
    }

    /** The sorties stored for [missionId]. */
    fun sortiesOf(missionId: Long): List<JsonObject> =
        sorties.values.filter { it.json.long("missionId") == missionId }.map { it.json }

    private fun addOrModifyMissions(call: BackendServer.Call): Reply {
        val records = jsonRecords(call) ?: return Reply.fail(200, "-1", "body is not a JSON array of missions")
        if (records.any { (it.long("missionId") ?: 0L) == 0L }) return Reply.fail(200, "-1", "missionId missing")
        for (mission in records) {
            missions[mission.long("missionId")!!] = stored(mission, call)
        }
        return Reply.ok(null)
    }

    private fun getMission(call: BackendServer.Call): Reply {
        val id = call.param("missionId")?.toLongOrNull() ?: return Reply.fail(200, "-1", "missionId missing")
        return Reply.ok(missions[id]?.json)
    }

    private fun reportTakeoffInfo(call: BackendServer.Call): Reply {
        val records = jsonRecords(call) ?: return Reply.fail(200, "-1", "body is not a JSON array of sorties")
        if (records.any { it.string("sortieCode").isNullOrBlank() }) return Reply.fail(200, "-1", "sortieCode missing")
        for (sortie in records) {
            sorties[sortie.string("sortieCode")!!] = stored(sortie, call)
        }
        return Reply.ok(null)
    }

    private fun uavTaskInfoInHand(call: BackendServer.Call): Reply {
        val typeId = call.param("typeId")?.toIntOrNull() ?: return Reply.fail(200, "-1", "typeId missing")
        val deviceCode = call.param("deviceCode")?.toIntOrNull() ?: return Reply.fail(200, "-1", "deviceCode missing")
        val open = missions.values
            .filter { it.json.long("typeId")?.toInt() == typeId && it.json.long("deviceCode")?.toInt() == deviceCode }
            .filter { mission -> sortiesFor(mission.json).none { it.string("workState") in CLOSED_STATES } }
            .maxWithOrNull(compareBy<Stored> { it.json.long("reportTime") ?: 0L }.thenBy { it.sequence })
            ?: return Reply.ok(null)
        val mission = open.json
        val taskCode = mission.string("taskCode").orEmpty()
        val details = taskDetails(taskCode).orEmpty()
        val extra = mission.get("extraInfo")?.takeIf { it.isJsonObject }?.asJsonObject
        val night = sortiesFor(mission).firstOrNull()?.long("inNight")
        return Reply.ok(linkedMapOf(
            "missionId" to mission.long("missionId"),
            "taskCode" to taskCode,
            "fieldId" to (details["fieldId"] ?: extra?.long("fieldId")?.toInt() ?: 0),
            "requirementId" to (details["requirementId"] ?: 0),
            "requirementName" to (details["requirementName"] ?: ""),
            "fieldCode" to (details["fieldCode"] ?: ""),
            "fieldName" to (details["fieldName"] ?: ""),
            "isNight" to (night?.toString() ?: ""),
        ))
    }

    /** The sorties of a mission: those naming its missionId, or the one its sortieCode names. */
    private fun sortiesFor(mission: JsonObject): List<JsonObject> {
        val byCode = mission.string("sortieCode")?.let { sorties[it]?.json }
        return (sortiesOf(mission.long("missionId") ?: 0L) + listOfNotNull(byCode)).distinct()
    }

    private fun stored(json: JsonObject, call: BackendServer.Call) =
        Stored(json, call.user().account.userName, sequence.incrementAndGet(), System.currentTimeMillis())

    /** The body as a list of JSON objects (an array, or one object); null when it is neither. */
    private fun jsonRecords(call: BackendServer.Call): List<JsonObject>? {
        val element: JsonElement = try {
            JsonParser.parseString(call.bodyText())
        } catch (e: Exception) {
            return null
        }
        return when {
            element.isJsonArray -> (element as JsonArray).map { if (it.isJsonObject) it.asJsonObject else return null }
            element.isJsonObject -> listOf(element.asJsonObject)
            else -> null
        }
    }

    private fun JsonObject.string(name: String): String? =
        get(name)?.takeIf { it.isJsonPrimitive }?.asString

    private fun JsonObject.long(name: String): Long? =
        get(name)?.takeIf { it.isJsonPrimitive }?.asString?.let { it.toLongOrNull() ?: it.toDoubleOrNull()?.toLong() }

    companion object {
        /** Sortie work states that close a mission: finished, cancelled. */
        private val CLOSED_STATES = setOf("F", "T")
    }
}
