// Stand-in for the backend's base-station parts (sdk/dgps/api, app/network/service, IQXService),
// as the base-station screens call them:
// - nc gs/gsRegisterNc (form lat, long, mac, type; no token, as the app sends none): the online
//   stations of [stations], nearest first, each with its distance in metres from the phone;
// - rtk gs/yun/getRtkAccountStatus: the signed-in user's network-RTK account of [rtkAccounts]
//   (result null without one);
// - ms user/location/list and user/location/share/{user name}: the saved positions of
//   each user; a share copies the position into the other user's list (code -1 if no such user).
package stubs.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import stubs.server.BackendServer.Reply
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class BaseStationEndpoints(private val server: BackendServer) {

    data class Station(val id: Int, val name: String, val latitude: Double, val longitude: Double)

    data class RtkAccount(val expireTime: String, val freeNum: Int, val deviceType: String)

    val stations: MutableList<Station> = CopyOnWriteArrayList()
    val rtkAccounts = ConcurrentHashMap<Int, RtkAccount>()

    /** The saved positions by user id, as BaseStationLocationInfo JSON objects. */
    val locations = ConcurrentHashMap<Int, MutableList<JsonObject>>()

    init {
        server.route("POST", "/nc/gs/gsRegisterNc", public = true, handler = ::nearbyStations)
        server.route("POST", "/rtk/gs/yun/getRtkAccountStatus", handler = ::rtkAccountStatus)
        server.route("GET", "/ms/user/location/list", handler = ::locationList)
        server.route("POST", "/ms/user/location/share/*", handler = ::shareLocation)
    }

    fun locationsOf(userId: Int): MutableList<JsonObject> = locations.getOrPut(userId) { CopyOnWriteArrayList() }

    private fun nearbyStations(call: BackendServer.Call): Reply {
        val lat = call.param("lat")?.toDoubleOrNull() ?: return Reply.fail(200, "-1", "lat missing")
        val lng = call.param("long")?.toDoubleOrNull() ?: return Reply.fail(200, "-1", "long missing")
        return Reply.ok(stations.map { it to distance(lat, lng, it.latitude, it.longitude) }.sortedBy { it.second }.map { (s, d) ->
            mapOf("baseid" to s.id, "basename" to s.name, "distance" to d, "base_lat" to s.latitude, "base_lng" to s.longitude, "conn" to 1)
        })
    }

    private fun rtkAccountStatus(call: BackendServer.Call): Reply = Reply.ok(rtkAccounts[call.user().account.userId]?.let {
        mapOf("expireTime" to it.expireTime, "freeNum" to it.freeNum, "deviceType" to it.deviceType, "concurrentActive" to 1)
    })

    private fun locationList(call: BackendServer.Call): Reply = Reply.ok(locationsOf(call.user().account.userId))

    private fun shareLocation(call: BackendServer.Call): Reply {
        val to = call.path.substringAfterLast('/')
        val account = server.signIn.account(to) ?: return Reply.fail(200, "-1", "no user $to")
        val location = JsonParser.parseString(call.bodyText()).asJsonObject.apply { addProperty("userId", account.userId) }
        locationsOf(account.userId) += location
        return Reply.ok("shared")
    }

    /** Metres between two points on the sphere. */
    private fun distance(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val a = sin(Math.toRadians(lat2 - lat1) / 2).pow(2) +
            cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(Math.toRadians(lng2 - lng1) / 2).pow(2)
        return Math.round(2 * 6_371_000 * asin(sqrt(a)) * 10) / 10.0
    }
}
