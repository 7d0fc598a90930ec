// Stand-in for the backend's gateserver part (g/m/c/a/c/d/http/MqttHostApi, called through
// app/uav/mission/GateService): gs/getMQTTHost?area=<area> answers, as MQTTHostInfo, the MQTT
// broker the app is to use, in the fields of an Alibaba Cloud MQTT instance (areaCode, endPoint,
// instanceId, group, accessKey, accessSecret). The broker is whatever the caller sets here (the
// tests point endPoint at the broker they run); the area asked is echoed as areaCode and kept in
// [areas]. A call without an area is refused in the envelope (code -1, HTTP 200). The route sits
// under the server root (urlBase), not under a service prefix, and needs the bearer token.
package stubs.server

import stubs.server.BackendServer.Reply
import java.util.concurrent.CopyOnWriteArrayList

class GateEndpoints(server: BackendServer) {

    /** The broker host handed out as endPoint. */
    @Volatile
    var endPoint: String = "127.0.0.1"

    @Volatile
    var instanceId: String = "mqtt-stand-in"

    @Volatile
    var group: String = "GID_GS"

    @Volatile
    var accessKey: String = "stand-in-access-key"

    @Volatile
    var accessSecret: String = "stand-in-access-secret"

    /** The areas asked for, in order. */
    val areas: MutableList<String> = CopyOnWriteArrayList()

    init {
        server.route("GET", "/gateserver/gs/getMQTTHost", handler = ::mqttHost)
    }

    private fun mqttHost(call: BackendServer.Call): Reply {
        val area = call.param("area")
        if (area.isNullOrEmpty()) return Reply.fail(200, "-1", "area missing")
        areas += area
        return Reply.ok(
            mapOf(
                "areaCode" to area,
                "endPoint" to endPoint,
                "instanceId" to instanceId,
                "group" to group,
                "accessKey" to accessKey,
                "accessSecret" to accessSecret,
            )
        )
    }
}
