// Stand-in for the task calls of the backend's unicom service (lib/repository/service/
// IRemoteTaskService, and ISyncService's batch upserts): it keeps the tasks and legs the app posts
// and answers the reads from them. Rows are the JSON the app posts (Task: taskCode, fieldId,
// requirementId, taskState "U|T|E|F|P", startAt, finishAt, flyParams{sprayType, sprayPerMu,
// operationHeight, operationSpeed, enableSpray...}...; Leg: taskCode, legCode, legOrder, workArea,
// workFlightDistance, workTotalFlow...).
// - gs/addOrModifyTask (one Task) and gs/addOrModifyTasks (an array) upsert by taskCode: the posted
//   names replace the stored ones, the others stay. A task belongs to the signed-in user who first
//   posted it. The result is the task codes, comma-separated.
// - gs/addOrModifyTaskLegs (an array) upserts by (taskCode, legCode) the same way; result: the leg
//   codes, comma-separated. A row without its key is refused (code "-1") and nothing is stored.
// - gs/listTask: the caller's tasks whose taskState is one of the comma-separated "taskState"
//   (empty = all), on "fieldId" when given, whose task code or field name holds "searchKey";
//   sorted by "sortField" start_at | estimate_area | distance (default start_at) and "sortRule"
//   ASC | DESC (default DESC), then by taskCode; pages of "pageSize" counted from 1; result
//   {total, list: [TaskInfo]} with total = every matching task. TaskInfo is built as the app's
//   TaskInfo.copyValue does from the task and its field (UnicomWorkOrderEndpoints' store):
//   fieldName, estimateArea, and fieldDistance = metres from lat/lng to the field's latitude/longitude
//   (TaskListAdapter shows it in km).
// - gs/getTaskByTaskCode: the stored task, or code "404" with result null; gs/getTaskByFieldId: the
//   caller's latest task (by startAt) on that field, or result null; gs/getTaskLegs: the task's legs
//   by legOrder.
// - gs/getFinishedTaskInfo (TrailInfo) and open/taskReport/byTaskCode (TaskReportInfo) are computed
//   from the task (uavName: its drone's deviceCode), its field, its requirement (contact), its legs
//   (count, area, distance, flow) and its sorties (flying time = landTime - takeoffTime, in
//   minutes): sortiesOf(taskCode) gives the sorties as the app posts them (gs/reportTakeoffInfo); it
//   answers none until the part that stores sorties is plugged in there.
// - gs/getTaskFlightPoint: the task's positions (UavPosition's JSON names: taskCode, latitude,
//   longitude, sprayStatus, operationState, enterWork, sortieCode, speed, spot, uavTimestamp...) by
//   uavTimestamp. The app posts none itself (nothing calls uploadUavPositionBatch): whoever runs the
//   stand-in adds them with addFlightPoints.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import stubs.server.BackendServer.Reply
import stubs.server.UnicomWorkOrderEndpoints.Companion.dbl
import stubs.server.UnicomWorkOrderEndpoints.Companion.int
import stubs.server.UnicomWorkOrderEndpoints.Companion.long
import stubs.server.UnicomWorkOrderEndpoints.Companion.str
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

class UnicomTaskEndpoints(
    private val server: BackendServer,
    private val workOrders: UnicomWorkOrderEndpoints,
) {

    /** The sorties of a task, as the app posts them to gs/reportTakeoffInfo. */
    @Volatile
    var sortiesOf: (taskCode: String) -> List<JsonObject> = { emptyList() }

    private val tasks = ConcurrentHashMap<String, JsonObject>()
    private val owners = ConcurrentHashMap<String, SignIn.Account>()
    private val legs = ConcurrentHashMap<Pair<String, String>, JsonObject>()
    private val flightPoints = ConcurrentLinkedQueue<JsonObject>()

    init {
        server.route("POST", "/unicom/gs/addOrModifyTask", handler = ::addOrModifyTask)
        server.route("POST", "/unicom/gs/addOrModifyTasks", handler = ::addOrModifyTasks)
        server.route("POST", "/unicom/gs/addOrModifyTaskLegs", handler = ::addOrModifyTaskLegs)
        server.route("GET", "/unicom/gs/listTask", handler = ::listTask)
        server.route("GET", "/unicom/gs/getTaskByTaskCode", handler = ::getTaskByTaskCode)
        server.route("GET", "/unicom/gs/getTaskByFieldId", handler = ::getTaskByFieldId)
        server.route("GET", "/unicom/gs/getTaskLegs", handler = ::getTaskLegs)
        server.route("GET", "/unicom/gs/getFinishedTaskInfo", handler = ::finishedTaskInfo)
        server.route("GET", "/unicom/open/taskReport/byTaskCode", handler = ::taskReport)
        server.route("GET", "/unicom/gs/getTaskFlightPoint") { call ->
            val code = call.param("taskCode").orEmpty()
            Reply.ok(flightPoints.filter { it.str("taskCode") == code }.sortedBy { it.long("uavTimestamp") })
        }
    }

    /** Adds the positions a drone reported, each on its taskCode. */
    fun addFlightPoints(points: List<JsonObject>) {
        flightPoints += points.map { it.deepCopy() }
    }

    fun task(taskCode: String): JsonObject? = tasks[taskCode]?.deepCopy()

    fun legsOf(taskCode: String): List<JsonObject> =
        legs.values.filter { it.str("taskCode") == taskCode }
            .sortedWith(compareBy({ it.int("legOrder") }, { it.str("legCode") }))
            .map { it.deepCopy() }

    private fun body(call: BackendServer.Call): JsonElement = JsonParser.parseString(call.bodyText())

    private fun addOrModifyTask(call: BackendServer.Call): Reply {
        val row = body(call).takeIf { it.isJsonObject }?.asJsonObject
            ?: return Reply.fail(200, "-1", "a task object is expected")
        return upsertTasks(call, listOf(row))
    }

    private fun addOrModifyTasks(call: BackendServer.Call): Reply {
        val rows = body(call).takeIf { it.isJsonArray }?.asJsonArray
            ?: return Reply.fail(200, "-1", "an array of tasks is expected")
        return upsertTasks(call, rows.map { it.asJsonObject })
    }

    @Synchronized
    private fun upsertTasks(call: BackendServer.Call, rows: List<JsonObject>): Reply {
        if (rows.any { it.str("taskCode").isBlank() }) return Reply.fail(200, "-1", "taskCode is missing")
        val account = call.user().account
        for (row in rows) {
            val code = row.str("taskCode")
            val owner = owners[code]
            if (owner != null && owner.userId != account.userId) return Reply.fail(200, "-1", "task $code belongs to another user")
        }
        for (row in rows) {
            val code = row.str("taskCode")
            owners.putIfAbsent(code, account)
            tasks[code] = merge(tasks[code], row)
        }
        return Reply.ok(rows.joinToString(",") { it.str("taskCode") })
    }

    @Synchronized
    private fun addOrModifyTaskLegs(call: BackendServer.Call): Reply {
        val rows = body(call).takeIf { it.isJsonArray }?.asJsonArray?.map { it.asJsonObject }
            ?: return Reply.fail(200, "-1", "an array of legs is expected")
        if (rows.any { it.str("taskCode").isBlank() || it.str("legCode").isBlank() }) {
            return Reply.fail(200, "-1", "taskCode or legCode is missing")
        }
        for (row in rows) {
            val key = row.str("taskCode") to row.str("legCode")
            legs[key] = merge(legs[key], row)
        }
        return Reply.ok(rows.joinToString(",") { it.str("legCode") })
    }

    private fun merge(stored: JsonObject?, posted: JsonObject): JsonObject {
        val row = stored?.deepCopy() ?: JsonObject()
        for ((name, value) in posted.entrySet()) row.add(name, value.deepCopy())
        return row
    }

    private fun listTask(call: BackendServer.Call): Reply {
        val states = call.param("taskState").orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }
        val fieldId = call.param("fieldId")?.takeIf { it.isNotBlank() }?.toIntOrNull()
        val key = call.param("searchKey").orEmpty().trim()
        val lat = call.param("lat")?.toDoubleOrNull()
        val lng = call.param("lng")?.toDoubleOrNull()
        val sortField = call.param("sortField")?.takeIf { it.isNotBlank() } ?: "start_at"
        val sortRule = call.param("sortRule")?.takeIf { it.isNotBlank() }?.uppercase() ?: "DESC"
        val sortKey: (JsonObject) -> Double = when (sortField) {
            "start_at" -> { info -> info.dbl("startAt") }
            "estimate_area" -> { info -> info.dbl("estimateArea") }
            "distance" -> { info -> info.dbl("fieldDistance") }
            else -> return Reply.fail(200, "-1", "unknown sortField $sortField")
        }
        if (sortRule != "ASC" && sortRule != "DESC") return Reply.fail(200, "-1", "unknown sortRule $sortRule")
        val userId = call.user().account.userId
        val byKey = compareBy(sortKey)
        val matching = tasks.values
            .filter { owners[it.str("taskCode")]?.userId == userId }
            .filter { states.isEmpty() || it.str("taskState") in states }
            .filter { fieldId == null || it.int("fieldId") == fieldId }
            .map { taskInfo(it, lat, lng) }
            .filter { key.isEmpty() || it.str("taskCode").contains(key, true) || it.str("fieldName").contains(key, true) }
            .sortedWith((if (sortRule == "ASC") byKey else byKey.reversed()).thenBy { it.str("taskCode") })
        return Reply.ok(linkedMapOf("total" to matching.size, "list" to UnicomWorkOrderEndpoints.page(call, matching)))
    }

    /** The app's TaskInfo of [task], as TaskInfo.copyValue builds it from the task and its field. */
    private fun taskInfo(task: JsonObject, lat: Double?, lng: Double?): JsonObject {
        val field = workOrders.field(task.int("fieldId"))
        val distance = when {
            field == null -> 0.0
            lat != null && lng != null ->
                UnicomWorkOrderEndpoints.distanceKm(lat, lng, field.dbl("latitude"), field.dbl("longitude"))
            else -> field.dbl("distance")
        }
        return JsonObject().apply {
            addProperty("taskCode", task.str("taskCode"))
            addProperty("startAt", task.long("startAt"))
            addProperty("finishAt", task.long("finishAt").toString())
            addProperty("fieldName", field?.str("fieldName") ?: "")
            addProperty("estimateArea", field?.dbl("estimateArea") ?: 0.0)
            addProperty("fieldDistance", distance * 1000)
            addProperty("taskState", task.str("taskState"))
            addProperty("sprayMode", task.obj("flyParams")?.int("sprayType") ?: 0)
            addProperty("requirementId", task.int("requirementId"))
            addProperty("fieldId", task.int("fieldId"))
        }
    }

    private fun getTaskByTaskCode(call: BackendServer.Call): Reply =
        call.param("taskCode")?.let { tasks[it] }?.let { Reply.ok(it) }
            ?: Reply(200, "404", "no such task", null)

    private fun getTaskByFieldId(call: BackendServer.Call): Reply {
        val fieldId = call.param("fieldId")?.toIntOrNull() ?: return Reply.fail(200, "-1", "fieldId is missing")
        val userId = call.user().account.userId
        return Reply.ok(tasks.values
            .filter { owners[it.str("taskCode")]?.userId == userId && it.int("fieldId") == fieldId }
            .maxByOrNull { it.long("startAt") })
    }

    private fun getTaskLegs(call: BackendServer.Call): Reply =
        Reply.ok(legsOf(call.param("taskCode").orEmpty()))

    /** Flying minutes of the task's sorties that landed. */
    private fun flyingMinutes(sorties: List<JsonObject>): Double =
        sorties.sumOf { s ->
            val from = s.long("takeoffTime")
            val to = s.long("landTime")
            if (from > 0 && to > from) (to - from) / 60_000.0 else 0.0
        }

    private fun finishedTaskInfo(call: BackendServer.Call): Reply {
        val code = call.param("taskCode").orEmpty()
        val task = tasks[code] ?: return Reply(200, "404", "no such task", null)
        val field = workOrders.field(task.int("fieldId"))
        val requirement = workOrders.requirement(task.int("requirementId"))
        val taskLegs = legsOf(code)
        val params = task.obj("flyParams")
        return Reply.ok(JsonObject().apply {
            addProperty("fieldId", task.int("fieldId").toString())
            addProperty("fieldName", field?.str("fieldName"))
            addProperty("uavName", task.int("deviceCode").takeIf { it != 0 }?.toString())
            addProperty("taskCode", code)
            addProperty("contactName", requirement?.str("contactName"))
            addProperty("contactTel", requirement?.str("contactTel"))
            addProperty("estimateArea", field?.let { it.dbl("estimateArea").toString() })
            params?.let {
                addProperty("sprayPerMu", it.dbl("sprayPerMu"))
                addProperty("operationHeight", it.dbl("operationHeight"))
                addProperty("operationSpeed", it.dbl("operationSpeed"))
            }
            addProperty("workTime", flyingMinutes(sortiesOf(code)))
            addProperty("chType", field?.str("chType"))
            addProperty("chemicalUsed", taskLegs.sumOf { it.dbl("workTotalFlow") }.toString())
            addProperty("legNum", taskLegs.size)
            addProperty("distance", taskLegs.sumOf { it.dbl("workFlightDistance") }.toString())
            addProperty("geofencePath", field?.str("geofencePath"))
            addProperty("borderData", field?.str("borderData"))
            addProperty("barrierPath", field?.str("barrierPath"))
            task.get("pathPlanData")?.takeIf { !it.isJsonNull }
                ?.let { addProperty("pathPlanData", if (it.isJsonPrimitive) it.asString else it.toString()) }
        })
    }

    private fun taskReport(call: BackendServer.Call): Reply {
        val code = call.param("taskCode").orEmpty()
        val task = tasks[code] ?: return Reply(200, "404", "no such task", null)
        val field = workOrders.field(task.int("fieldId"))
        val taskLegs = legsOf(code)
        val sorties = sortiesOf(code).sortedBy { it.long("takeoffTime") }
        val params = task.obj("flyParams")
        // The account that posted the task: its real name, else its user name.
        val ownerName = owners[code]?.let { it.realName.ifEmpty { it.userName } }
        val sortieList = JsonArray().apply {
            for (s in sorties) add(JsonObject().apply {
                addProperty("sortieStartTime", s.long("takeoffTime").toString())
                addProperty("sortieEndTime", s.long("landTime").toString())
                addProperty("flightTime", flyingMinutes(listOf(s)).toString())
                s.obj("flyParams")?.let {
                    addProperty("flightHeight", it.dbl("operationHeight").toString())
                    addProperty("flySpeed", it.dbl("operationSpeed").toString())
                    addProperty("takeOffHeight", it.dbl("takeOffHeight").toString())
                }
            })
        }
        return Reply.ok(JsonObject().apply {
            addProperty("fieldName", field?.str("fieldName"))
            addProperty("fieldArea", field?.let { it.dbl("estimateArea").toString() })
            addProperty("taskArea", taskLegs.sumOf { it.dbl("workArea") }.toString())
            addProperty("totalFlightDistance", taskLegs.sumOf { it.dbl("workFlightDistance") }.toString())
            addProperty("totalFlow", taskLegs.sumOf { it.dbl("workTotalFlow") }.toString())
            addProperty("totalFlyTime", flyingMinutes(sorties).toString())
            addProperty("opName", ownerName)
            params?.let {
                addProperty("enableSpray", it.get("enableSpray")?.takeIf { v -> v.isJsonPrimitive }?.asBoolean ?: false)
                addProperty("enableSprayTurn", it.get("enableSprayTurn")?.takeIf { v -> v.isJsonPrimitive }?.asBoolean ?: false)
                addProperty("enableSprayAvoidance", it.str("enableSprayAvoidance"))
            }
            addProperty("sortieCount", sorties.size)
            add("sortieList", sortieList)
        })
    }

    private fun JsonObject.obj(name: String): JsonObject? =
        get(name)?.takeIf { it.isJsonObject }?.asJsonObject
}
