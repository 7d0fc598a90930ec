// Stand-in for the work-order side of the backend's unicom service: requirements (work orders,
// lib/repository/service/IRemoteRequirementService), fields (IRemoteFieldService: gs/getField,
// gs/listField) and no-fly zones (IRemoteCheckService: gs/listNoFlyZone). It answers from its own
// stores, which a test or the start command seeds (addRequirement, upsertField, addNoFlyZone), and
// which the upload calls of other parts may fill through the same functions. Rows are kept as the
// JSON objects the app reads, in its names (Requirement: requirementId, requirementCode,
// requirementName, status, salesN, servsId...; Field: id, fieldCode, fieldName, latitude,
// longitude, estimateArea, requirementId, isBind...).
// - addRequirement gives a row without a positive requirementId the next positive id (the app's
//   offline rows carry negative ones); upsertField keys fields by fieldCode and gives a new one the
//   next positive "id".
// - gs/listRequirement: rows whose status is one of the comma-separated "status" (empty = all) and
//   whose name, code, address or contact holds "searchKey"; ordered by requirementId; pages count
//   from 1; result {total, list} with total = every matching row.
// - gs/getRequirement?requirementId, gs/getField?fieldId: the stored row, or code "404" (HTTP 200,
//   result null) when there is none.
// - gs/listField (GET, and the POST with its arguments in the query): fields bound to
//   "requirementId" when isBind is 1 (those not bound to it when 0 or absent; UnicomFieldBindEndpoints
//   binds and unbinds them), within "distanceKm" of
//   lat/lng when distanceKm > 0 (great-circle distance from the field's latitude/longitude), whose
//   name or code holds "searchKey"; nearest first; paged from 1; result {autoField, manualField: [],
//   count} with count = every matching field. Each row carries its "distance" (km) from lat/lng.
// - gs/listNoFlyZone: the seeded zones within "distance" km of lat/lng, nearest first, at most
//   "size" of them, each as the app's AddressInfo (country, province, city, district, street).
package stubs.server

import com.google.gson.JsonObject
import stubs.server.BackendServer.Reply
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class UnicomWorkOrderEndpoints(private val server: BackendServer) {

    /** A no-fly zone: its centre and the address the app shows for it. */
    data class NoFlyZone(
        val latitude: Double,
        val longitude: Double,
        val country: String = "",
        val province: String = "",
        val city: String = "",
        val district: String = "",
        val street: String = "",
    )

    private val requirements = ConcurrentHashMap<Int, JsonObject>()
    private val fields = ConcurrentHashMap<Int, JsonObject>()
    val noFlyZones: MutableList<NoFlyZone> = CopyOnWriteArrayList()
    private var lastRequirementId = 0
    private var lastFieldId = 0

    init {
        server.route("GET", "/unicom/gs/listRequirement", handler = ::listRequirement)
        server.route("GET", "/unicom/gs/getRequirement", handler = ::getRequirement)
        server.route("GET", "/unicom/gs/getField", handler = ::getField)
        server.route("GET", "/unicom/gs/listField", handler = ::listField)
        server.route("POST", "/unicom/gs/listField", handler = ::listField)
        server.route("GET", "/unicom/gs/listNoFlyZone", handler = ::listNoFlyZone)
        UnicomFieldBindEndpoints(server, this)
    }

    /** Stores a requirement; one without a positive requirementId gets the next one. Returns the stored row. */
    @Synchronized
    fun addRequirement(row: JsonObject): JsonObject {
        val stored = row.deepCopy()
        var id = stored.int("requirementId")
        if (id <= 0) {
            id = maxOf(lastRequirementId, requirements.keys.maxOrNull() ?: 0) + 1
            stored.addProperty("requirementId", id)
        }
        lastRequirementId = maxOf(lastRequirementId, id)
        requirements[id] = stored
        return stored.deepCopy()
    }

    fun requirement(id: Int): JsonObject? = requirements[id]?.deepCopy()

    /**
     * Stores a field keyed by fieldCode: the same code replaces the stored row and keeps its id; a
     * new code gets the next positive "id" unless it brings a positive one. Returns the stored row.
     */
    @Synchronized
    fun upsertField(row: JsonObject): JsonObject {
        val stored = row.deepCopy()
        val code = stored.str("fieldCode")
        val existing = if (code.isEmpty()) null else fields.values.firstOrNull { it.str("fieldCode") == code }
        var id = existing?.int("id") ?: stored.int("id")
        if (id <= 0) id = maxOf(lastFieldId, fields.keys.maxOrNull() ?: 0) + 1
        stored.addProperty("id", id)
        lastFieldId = maxOf(lastFieldId, id)
        fields[id] = stored
        return stored.deepCopy()
    }

    fun field(id: Int): JsonObject? = fields[id]?.deepCopy()

    fun addNoFlyZone(zone: NoFlyZone): NoFlyZone {
        noFlyZones += zone
        return zone
    }

    private fun listRequirement(call: BackendServer.Call): Reply {
        val states = call.param("status").orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }
        val key = call.param("searchKey").orEmpty().trim()
        val matching = requirements.values
            .filter { states.isEmpty() || it.str("status") in states }
            .filter { key.isEmpty() || listOf("requirementName", "requirementCode", "workAddress", "contactName")
                .any { name -> it.str(name).contains(key, ignoreCase = true) } }
            .sortedBy { it.int("requirementId") }
        return Reply.ok(linkedMapOf("total" to matching.size, "list" to page(call, matching)))
    }

    private fun getRequirement(call: BackendServer.Call): Reply {
        val id = call.param("requirementId")?.toIntOrNull()
        return id?.let { requirements[it] }?.let { Reply.ok(it) } ?: Reply(200, "404", "no such requirement", null)
    }

    private fun getField(call: BackendServer.Call): Reply {
        val id = call.param("fieldId")?.toIntOrNull()
        return id?.let { fields[it] }?.let { Reply.ok(it) } ?: Reply(200, "404", "no such field", null)
    }

    private fun listField(call: BackendServer.Call): Reply {
        val bound = call.param("isBind")?.toIntOrNull() == 1
        val requirementId = call.param("requirementId")?.toIntOrNull()
        val lat = call.param("lat")?.toDoubleOrNull()
        val lng = call.param("lng")?.toDoubleOrNull()
        val radius = call.param("distanceKm")?.toDoubleOrNull() ?: 0.0
        val key = call.param("searchKey").orEmpty().trim()
        val matching = fields.values
            .map { row ->
                row.deepCopy().also {
                    if (lat != null && lng != null) {
                        it.addProperty("distance", distanceKm(lat, lng, it.dbl("latitude"), it.dbl("longitude")))
                    }
                }
            }
            .filter { (it.int("requirementId") == requirementId) == bound }
            .filter { radius <= 0 || lat == null || lng == null || it.dbl("distance") <= radius }
            .filter { key.isEmpty() || it.str("fieldName").contains(key, true) || it.str("fieldCode").contains(key, true) }
            .sortedWith(compareBy({ it.dbl("distance") }, { it.int("id") }))
        return Reply.ok(linkedMapOf(
            "autoField" to page(call, matching),
            "manualField" to emptyList<Any>(),
            "count" to matching.size,
        ))
    }

    private fun listNoFlyZone(call: BackendServer.Call): Reply {
        val lat = call.param("lat")?.toDoubleOrNull() ?: return Reply.fail(200, "-1", "lat is missing")
        val lng = call.param("lng")?.toDoubleOrNull() ?: return Reply.fail(200, "-1", "lng is missing")
        val radius = call.param("distance")?.toDoubleOrNull() ?: return Reply.fail(200, "-1", "distance is missing")
        val size = call.param("size")?.toIntOrNull()?.takeIf { it > 0 } ?: 100
        val zones = noFlyZones
            .map { it to distanceKm(lat, lng, it.latitude, it.longitude) }
            .filter { it.second <= radius }
            .sortedBy { it.second }
            .take(size)
            .map { (zone, _) ->
                linkedMapOf("country" to zone.country, "province" to zone.province, "city" to zone.city,
                    "district" to zone.district, "street" to zone.street)
            }
        return Reply.ok(zones)
    }

    companion object {
        /** Rows of the 1-based "page" of "pageSize" rows (page < 1 reads as 1, pageSize < 1 as 20). */
        fun <T> page(call: BackendServer.Call, rows: List<T>): List<T> {
            val page = call.param("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
            val size = call.param("pageSize")?.toIntOrNull()?.takeIf { it > 0 } ?: 20
            val from = (page - 1).toLong() * size
            if (from >= rows.size) return emptyList()
            return rows.subList(from.toInt(), minOf(rows.size, from.toInt() + size))
        }

        /** Great-circle distance in km. */
        fun distanceKm(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
            val dLat = Math.toRadians(lat2 - lat1)
            val dLng = Math.toRadians(lng2 - lng1)
            val a = sin(dLat / 2) * sin(dLat / 2) +
                cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2) * sin(dLng / 2)
            return 2 * 6371.0088 * asin(sqrt(a.coerceIn(0.0, 1.0)))
        }

        internal fun JsonObject.str(name: String): String =
            get(name)?.takeIf { !it.isJsonNull && it.isJsonPrimitive }?.asString ?: ""

        internal fun JsonObject.int(name: String): Int = str(name).toDoubleOrNull()?.toInt() ?: 0

        internal fun JsonObject.long(name: String): Long = str(name).toDoubleOrNull()?.toLong() ?: 0L

        internal fun JsonObject.dbl(name: String): Double = str(name).toDoubleOrNull() ?: 0.0
    }
}
