/*
 * Names the two coordinate systems a point's latitude and longitude may use.
 */
package app.map.tiles.coord

enum class CoordType {
    /**
     * WGS84坐标系，原始坐标系（全球标准地图通用坐标系）
     */
    WGS84,
    /**
     * GCJ02坐标系，火星坐标系
     */
    GCJ02
}
