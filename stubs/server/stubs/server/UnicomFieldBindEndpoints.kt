// Stand-in for the field binding calls of the backend's unicom service (IRemoteFieldService
// gs/bindField and gs/unbindField, forms requirementId and fieldIds, the ids comma-separated): a
// bound field carries the work order's requirementId and isBind true in UnicomWorkOrderEndpoints'
// field store, an unbound one requirementId 0 and isBind false, which gs/listField then reads
// (isBind 1: the order's fields; 0: the fields not bound to it). An unknown field id is refused
// (code "-1") and nothing is changed; unbinding a field of another order is refused the same way.
package stubs.server

import stubs.server.BackendServer.Reply
import stubs.server.UnicomWorkOrderEndpoints.Companion.int

class UnicomFieldBindEndpoints(server: BackendServer, private val workOrders: UnicomWorkOrderEndpoints) {

    init {
        server.route("POST", "/unicom/gs/bindField") { bind(it, true) }
        server.route("POST", "/unicom/gs/unbindField") { bind(it, false) }
    }

    private fun bind(call: BackendServer.Call, bound: Boolean): Reply {
        val requirementId = call.param("requirementId")?.toIntOrNull() ?: return Reply.fail(200, "-1", "requirementId is missing")
        synchronized(workOrders) {
            val fields = call.param("fieldIds").orEmpty().split(',').filter { it.isNotBlank() }.map { id ->
                id.trim().toIntOrNull()?.let { workOrders.field(it) } ?: return Reply.fail(200, "-1", "no such field: $id")
            }
            if (!bound && fields.any { it.int("requirementId") != requirementId }) {
                return Reply.fail(200, "-1", "the field is not bound to this work order")
            }
            fields.forEach {
                it.addProperty("requirementId", if (bound) requirementId else 0)
                it.addProperty("isBind", bound)
                workOrders.upsertField(it)
            }
        }
        return Reply.ok(null)
    }
}
