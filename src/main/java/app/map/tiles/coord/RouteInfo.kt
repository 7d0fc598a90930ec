/*
 * Mutable route holder: its points, grouped segments, branch segments, a display label and
 * count/index values.
 */
package app.map.tiles.coord

class RouteInfo {
    var totalCount: Int = 0
    var currentIndex: Int = 0
    var points: ArrayList<LatLng> = arrayListOf()
    var segments: ArrayList<ArrayList<LatLng>> = arrayListOf()

    // 分叉段数据
    var branches: ArrayList<ArrayList<LatLng>> = arrayListOf()

    // 航线显示标签
    var label: String = ""
}
