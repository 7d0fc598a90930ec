/*
 * Converts coordinates between WGS-84 and GCJ-02 and measures the distance between two points.
 * transformToGcj does the forward step. It returns points that isOutOfChina rejects unchanged and
 * shifts the rest by offsets from transformLat and transformLon. gcjToWgs inverts by reflecting
 * that same forward step. Results are arrays with latitude at index 0 and longitude at index 1.
 */
package app.map.coord

import com.amap.api.location.CoordinateConverter
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * wgs84 <--> gcj-02(火星坐标系)
 *
 * wgs84 --> gcj-02："加密"
 * gcj-02 --> wgs84："解密"
 */

object CoordinateTransform {
    private const val EARTH_RADIUS = 6378.137
    private const val A = 6378137.0
    private const val EE = 0.006694379990141317

    /**
     * gcj-02 转为 wgs84
     *
     * @param gcjLat  gcj-02 纬度
     * @param gcjLng gcj-02 经度
     */
    fun gcjToWgs(gcjLat: Double, gcjLng: Double): DoubleArray {
        // This is a single-step inverse: the offset measured at the GCJ point stands in for the
        // offset at the unknown WGS point. If the forward step moves the input by +d, the result
        // is input - d. A rejected point comes back unchanged, since 2x - x = x.
        return transformToGcj(gcjLat, gcjLng).let {
            doubleArrayOf(gcjLat * 2 - it[0], gcjLng * 2 - it[1])
        }
    }

    /**
     * 根据经纬度计算出距离(M)
     * @param lng1 第一个经度
     * @param lat1 第一个纬度
     * @param lng2 第二个经度
     * @param lat2 第二个纬度
     */
    fun getDistance(lng1: Double, lat1: Double, lng2: Double, lat2: Double): Double {
        // This is the haversine formula on a sphere of radius EARTH_RADIUS, and scaling by 1000
        // gives metres. The arguments take longitude before latitude, the reverse of the other
        // methods here.
        val radLat1 = toRadians(lat1)
        val radLat2 = toRadians(lat2)
        val a = radLat1 - radLat2
        val b = toRadians(lng1) - toRadians(lng2)
        val s = 2 * asin(sqrt(sin(a / 2).pow(2) + cos(radLat1) * cos(radLat2) * sin(b / 2).pow(2)))
        val ret = s * EARTH_RADIUS * 1000
        return ret
    }

    /**
     * 判断是否在国内，不在国内则不做偏移
     * @return true不是在中国
     */
    fun isOutOfChina(lat: Double, lng: Double): Boolean {
        // Returns true when isAMapDataAvailable rejects the point, so callers skip the offset.
        return !CoordinateConverter.isAMapDataAvailable(lat, lng)
    }

    /**
     * 转为火星坐标系（gcj-02），只针对中国
     * @param wgsLat  wgs84 纬度
     * @param wgsLong wgs84 经度
     */
    fun transformToGcj(wgsLat: Double, wgsLong: Double): DoubleArray {
        if (isOutOfChina(wgsLat, wgsLong)) {
            return doubleArrayOf(wgsLat, wgsLong)
        }
        // Offsets are computed relative to 105 east and 35 north. They are then divided by
        // latitude-dependent radii and multiplied by 180/π to turn them into degrees of latitude
        // and longitude.
        val dLat = transformLat(wgsLong - 105.0, wgsLat - 35.0)
        val dLng = transformLon(wgsLong - 105.0, wgsLat - 35.0)
        val radLat = wgsLat / 180.0 * PI
        var magic = sin(radLat)
        magic = 1 - EE * magic * magic
        val sqrtMagic = sqrt(magic)
        val mgLat = wgsLat + dLat * 180.0 / ((A * (1 - EE)) / (magic * sqrtMagic) * PI)
        val mgLng = wgsLong + dLng * 180.0 / (A / sqrtMagic * cos(radLat) * PI)
        return doubleArrayOf(mgLat, mgLng)
    }

    fun transformLat(x: Double, y: Double): Double {
        var ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * sqrt(abs(x))
        ret += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0
        ret += (20.0 * sin(y * PI) + 40.0 * sin(y / 3.0 * PI)) * 2.0 / 3.0
        ret += (160.0 * sin(y / 12.0 * PI) + 320 * sin(y * PI / 30.0)) * 2.0 / 3.0
        return ret
    }

    fun transformLon(x: Double, y: Double): Double {
        var ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * sqrt(abs(x))
        ret += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0
        ret += (20.0 * sin(x * PI) + 40.0 * sin(x / 3.0 * PI)) * 2.0 / 3.0
        ret += (150.0 * sin(x / 12.0 * PI) + 300.0 * sin(x / 30.0 * PI)) * 2.0 / 3.0
        return ret
    }

    fun toRadians(deg: Double): Double {
        return deg * PI / 180.0
    }
}
