package app.map.tiles.coord

import app.map.coord.CoordinateTransform

/**
 * 地球坐标（经纬度 + 海拔）
 * @property latitude 纬度
 * @property longitude 经度
 * @property altitude 海拔（默认0）
 * @property coordinateType 坐标系，默认WGS84
 */
data class LatLng(
    val latitude: Double,
    val longitude: Double,
    val altitude: Double = 0.0,
    val coordinateType: CoordType = CoordType.WGS84,
    var bufferDistance: Double = 0.0, // 缓冲距离
    var sprayStatus: Boolean = false, // 是否喷洒
) {
    /**
     * 转为"经度,纬度"格式字符串
     */
    fun toCoordString(): String = "$longitude,$latitude"

    /**
     * 转为WGS84坐标系（如果当前是GCJ02，则转换；否则返回自身）
     */
    fun toWgs84(): LatLng {
        // When the point is already WGS84, the same instance is returned, so a change to its var
        // fields also shows on the original.
        return when (coordinateType) {
            CoordType.WGS84 -> this
            CoordType.GCJ02 -> {
                val converted = CoordinateTransform.gcjToWgs(latitude, longitude)
                // The result keeps only latitude, longitude and altitude, so bufferDistance and
                // sprayStatus go back to their defaults.
                LatLng(converted[0], converted[1], altitude, CoordType.WGS84)
            }
        }
    }
}
