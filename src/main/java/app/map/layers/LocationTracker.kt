/*
 * Keeps the latest device location in a process-wide object and broadcasts each update through a
 * shared flow; init and stopTracking pass straight through to LocationManager2. updateLocation
 * stores the value before emitting it. So awaitLocation returns a stored location at once, or
 * suspends until the next update if none exists yet. The flow has no replay, so collectors only
 * see locations emitted after they start collecting.
 */
package app.map.layers

import android.content.Context
import app.map.tiles.coord.LocationInfo
import location.service.LocationManager2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToLong
import kotlin.math.sin
import kotlin.math.sqrt

object LocationTracker {

    fun init(context: Context) {
        LocationManager2.init(context)
    }

    private val locationChannel = MutableSharedFlow<LocationInfo>(extraBufferCapacity = 100)

    val locationFlow: Flow<LocationInfo>
        get() = locationChannel

    var location: LocationInfo? = null

    suspend fun awaitLocation(): LocationInfo = location ?: locationChannel.first()

    fun updateLocation(location: LocationInfo) {
        this.location = location
        // tryEmit never suspends: with no collector the value is dropped, and once 100 values wait
        // on a slow collector further emits are dropped, though location is still updated.
        locationChannel.tryEmit(location)
    }

    fun stopTracking() {
        LocationManager2.stopLocation()
    }

    fun radians(deg: Double): Double {
        return deg * PI / 180.0
    }

    /**
     * 计算两点的距离
     *
     * @return 距离 单位为米
     */
    fun distance(lat1: Double, lat2: Double, lon1: Double, lon2: Double): Double {
        // Haversine formula on a sphere of radius 6378137 m; the arguments come as both latitudes,
        // then both longitudes. Example: (lat 0, lon 0) to (lat 0, lon 1) gives b = 0.0174533 rad
        // and a result of 111319.4908 m.
        val radLat1 = radians(lat1)
        val radLat2 = radians(lat2)
        val a = radLat1 - radLat2
        val b = radians(lon1) - radians(lon2)
        val temp = 2 * asin(sqrt(sin(a / 2).pow(2.0) + cos(radLat1) * cos(radLat2) * sin(
            b / 2
        ).pow(2.0)))
        // Multiplying by 10000, rounding to a Long and dividing back keeps four decimal places of
        // metres.
        return (temp * 6378137.0 * 10000).roundToLong() / 10000.0
    }
}
