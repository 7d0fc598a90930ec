// Stand-in for the upload calls of the backend that the app's background sync makes
// (app/offline/sync/DataSyncManager through app/repository/api/SyncServiceImpl) and that no other
// part serves: crm's requirement batch and field upload (lib/repository/service/ICrmSyncService),
// unicom's packet and pair-record uploads and ms's base-station position batch (ISyncService).
// Tasks, legs, missions and sorties go to UnicomTaskEndpoints and UnicomMissionEndpoints.
// - crm v3/open/addRequirementBatch (a JSON array of the app's Requirement rows): each row is
//   stored in UnicomWorkOrderEndpoints' store, keyed by requirementCode: a code seen before keeps
//   its server id, a new one gets the next positive requirementId in place of the app's negative
//   local id; a contractId that is not a positive number gets the next positive contract id. The
//   result is one UploadReqResult per row {requirementId, contractId, requirementCode, createAt,
//   updateAt}, echoing the posted code. A row without a code is refused (code "-1"), nothing stored.
// - crm gs/uploadField (form): stored with UnicomWorkOrderEndpoints.upsertField (keyed by
//   fieldCode; a new field gets the next positive "id"), under the app's Field names (fieldCode,
//   fieldName, requirementId, contractId, borderData, estimateArea, barrierPath, geofencePath,
//   chType, isCombinePoly, compolyJson, slope, slopeRate, paramJson, handDrawnRouteJson, source,
//   updateAt) with latitude/longitude the mean of the border points; result {fieldId, fieldName,
//   update_at}. A field whose requirementId is not a stored requirement is refused (code "-1").
// - unicom gs/uploadMqttMsg (an array of packets): kept in arrival order; result the count stored.
// - unicom gs/uploadPairRecords (an array of PairRecord): kept per signed-in user, upserted by
//   pairUUID; result the count stored.
// - ms user/location/batchSave (an array of BaseStationLocationInfo): kept per signed-in user,
//   upserted by id; a row without a positive id gets the next one; result the count stored.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import stubs.server.BackendServer.Reply
import stubs.server.UnicomWorkOrderEndpoints.Companion.int
import stubs.server.UnicomWorkOrderEndpoints.Companion.long
import stubs.server.UnicomWorkOrderEndpoints.Companion.str
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class UnicomSyncEndpoints(
    private val server: BackendServer,
    private val workOrders: UnicomWorkOrderEndpoints,
) {

    private val requirementIds = ConcurrentHashMap<String, Int>()
    private val createdAt = ConcurrentHashMap<String, Long>()
    private var lastContractId = 0
    private var lastLocationId = 0L
    val packets: MutableList<JsonObject> = CopyOnWriteArrayList()
    private val pairRecords = ConcurrentHashMap<Int, MutableMap<String, JsonObject>>()
    private val locations = ConcurrentHashMap<Int, MutableMap<Long, JsonObject>>()

    init {
        server.route("POST", "/crm/v3/open/addRequirementBatch", handler = ::addRequirementBatch)
        server.route("POST", "/crm/gs/uploadField", handler = ::uploadField)
        server.route("POST", "/unicom/gs/uploadMqttMsg", handler = ::uploadMqttMsg)
        server.route("POST", "/unicom/gs/uploadPairRecords", handler = ::uploadPairRecords)
        server.route("POST", "/ms/user/location/batchSave", handler = ::batchSaveLocation)
    }

    fun pairRecordsOf(userId: Int): List<JsonObject> = pairRecords[userId]?.values?.map { it.deepCopy() }.orEmpty()

    fun locationsOf(userId: Int): List<JsonObject> = locations[userId]?.values?.map { it.deepCopy() }.orEmpty()

    private fun array(call: BackendServer.Call): JsonArray? =
        JsonParser.parseString(call.bodyText()).takeIf { it.isJsonArray }?.asJsonArray

    @Synchronized
    private fun addRequirementBatch(call: BackendServer.Call): Reply {
        val rows = array(call)?.map { it.asJsonObject } ?: return Reply.fail(200, "-1", "an array of requirements is expected")
        if (rows.any { it.str("requirementCode").isBlank() }) return Reply.fail(200, "-1", "requirementCode is missing")
        val now = System.currentTimeMillis()
        val results = rows.map { posted ->
            val code = posted.str("requirementCode")
            val row = posted.deepCopy()
            row.addProperty("requirementId", requirementIds[code] ?: 0)
            var contractId = row.int("contractId")
            if (contractId <= 0) contractId = ++lastContractId
            lastContractId = maxOf(lastContractId, contractId)
            row.addProperty("contractId", contractId.toString())
            val stored = workOrders.addRequirement(row)
            requirementIds[code] = stored.int("requirementId")
            val created = createdAt.getOrPut(code) { now }
            linkedMapOf("requirementId" to stored.int("requirementId"), "contractId" to contractId,
                "requirementCode" to code, "createAt" to created, "updateAt" to now)
        }
        return Reply.ok(results)
    }

    private fun uploadField(call: BackendServer.Call): Reply {
        val requirementId = call.param("requirementId")?.toIntOrNull() ?: 0
        if (workOrders.requirement(requirementId) == null) {
            return Reply.fail(200, "-1", "no such requirement: $requirementId")
        }
        val border = call.param("boarderData").orEmpty()
        val points = border.split(';').map { it.split(',') }
            .mapNotNull { p -> p.getOrNull(0)?.toDoubleOrNull()?.let { lat -> p.getOrNull(1)?.toDoubleOrNull()?.let { lat to it } } }
        val now = System.currentTimeMillis()
        val row = JsonObject().apply {
            addProperty("fieldCode", call.param("fieldCode").orEmpty())
            addProperty("fieldName", call.param("fieldName").orEmpty())
            addProperty("requirementId", requirementId)
            addProperty("contractId", call.param("contractId").orEmpty())
            addProperty("borderData", border)
            addProperty("estimateArea", call.param("fieldArea")?.toDoubleOrNull() ?: 0.0)
            addProperty("barrierPath", call.param("barrierData").orEmpty())
            addProperty("geofencePath", call.param("geofenceData").orEmpty())
            addProperty("chType", call.param("chType").orEmpty())
            addProperty("isCombinePoly", call.param("isCombinePoly")?.toIntOrNull() ?: 0)
            addProperty("compolyJson", call.param("comPolyJson"))
            addProperty("slope", call.param("slope")?.toIntOrNull() ?: 0)
            addProperty("slopeRate", call.param("slopeRate")?.toIntOrNull() ?: 0)
            addProperty("paramJson", call.param("paramJson"))
            addProperty("handDrawnRouteJson", call.param("handDrawnRouteJson"))
            addProperty("source", call.param("source")?.toIntOrNull())
            addProperty("updateAt", now)
            if (points.isNotEmpty()) {
                addProperty("latitude", points.sumOf { it.first } / points.size)
                addProperty("longitude", points.sumOf { it.second } / points.size)
            }
        }
        val stored = workOrders.upsertField(row)
        return Reply.ok(linkedMapOf("fieldId" to stored.int("id"), "fieldName" to stored.str("fieldName"),
            "update_at" to stored.long("updateAt")))
    }

    private fun uploadMqttMsg(call: BackendServer.Call): Reply {
        val rows = array(call) ?: return Reply.fail(200, "-1", "an array of packets is expected")
        rows.forEach { packets += it.asJsonObject }
        return Reply.ok(rows.size().toString())
    }

    private fun uploadPairRecords(call: BackendServer.Call): Reply {
        val rows = array(call)?.map { it.asJsonObject } ?: return Reply.fail(200, "-1", "an array of pair records is expected")
        if (rows.any { it.str("pairUUID").isBlank() }) return Reply.fail(200, "-1", "pairUUID is missing")
        val mine = pairRecords.getOrPut(call.user().account.userId) { ConcurrentHashMap() }
        rows.forEach { mine[it.str("pairUUID")] = it.deepCopy() }
        return Reply.ok(rows.size.toString())
    }

    @Synchronized
    private fun batchSaveLocation(call: BackendServer.Call): Reply {
        val rows = array(call)?.map { it.asJsonObject } ?: return Reply.fail(200, "-1", "an array of locations is expected")
        val mine = locations.getOrPut(call.user().account.userId) { ConcurrentHashMap() }
        for (posted in rows) {
            val row = posted.deepCopy()
            var id = row.long("id")
            if (id <= 0) id = ++lastLocationId
            lastLocationId = maxOf(lastLocationId, id)
            row.addProperty("id", id)
            mine[id] = row
        }
        return Reply.ok(rows.size.toString())
    }
}
