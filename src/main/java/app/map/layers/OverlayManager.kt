/*
 * Creates the map's graphics overlays and attaches them to the MapView in a fixed order. The same
 * overlay instances go to the renderer and view helpers, so a helper can draw into overlays that
 * others also change. Construction order matters: routeMarkers is built before mapLine, which
 * takes it as an argument. Each exposed helper is read through a getter synchronized on the
 * manager instance.
 */
package app.map.layers

import android.content.Context
import app.guide.view.FenceMapRenderer
import app.guide.view.GuideView
import app.guide.view.MapLine
import app.guide.view.RouteMarkers
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.MapView

class OverlayManager(context: Context, mapView: MapView) {

    @get:Synchronized
    val fenceMapRenderer: FenceMapRenderer
    @get:Synchronized
    val routeMarkers: RouteMarkers
    @get:Synchronized
    val mapLine: MapLine
    @get:Synchronized
    val guideView: GuideView

    init {
        // 推荐 城镇高亮覆盖层
        val fenceOverlay = GraphicsOverlay()

        // 推荐 国家高亮覆盖层
        val countryOverlay = GraphicsOverlay()

        // 选中 图层
        val nationalOverlay = GraphicsOverlay()

        // 国家名显示图层
        val countryNameOverlay = GraphicsOverlay()

        // 标记点 图层
        val markerOverlay = GraphicsOverlay()

        // maple line
        val mapleLineOverlay = GraphicsOverlay()

        // 定位点
        val locationOverlay = GraphicsOverlay()

        // 导航 线
        val navigationLineOverlay = GraphicsOverlay()

        // 地图图层
        val baseOverlays = listOf(
            navigationLineOverlay,
            markerOverlay,
            countryNameOverlay,

            mapleLineOverlay,
            nationalOverlay,

            fenceOverlay,
            countryOverlay,
            locationOverlay,
        )
        // foldRight walks baseOverlays from last to first, so locationOverlay is added to the
        // MapView first and navigationLineOverlay last. The accumulator is the MapView's own
        // overlay list, so each add changes the view directly.
        baseOverlays.foldRight(mapView.graphicsOverlays) { elem, list ->
            list.add(elem)
            list
        }
        // FenceMapRenderer and GuideView both receive fenceOverlay, countryNameOverlay,
        // countryOverlay and locationOverlay, so graphics either one adds there are visible to the
        // other.
        fenceMapRenderer = FenceMapRenderer(
            context,
            mapView,
            fenceOverlay,
            countryNameOverlay,
            countryOverlay,
            locationOverlay,
        )

        routeMarkers = RouteMarkers(context, mapView, markerOverlay)

        mapLine = MapLine(fenceOverlay, mapleLineOverlay, navigationLineOverlay, routeMarkers)

        guideView = GuideView(
            mapView,

            fenceOverlay,
            nationalOverlay,
            mapleLineOverlay,

            countryNameOverlay,
            markerOverlay,
            navigationLineOverlay,

            countryOverlay,
            locationOverlay,
        )
    }
}
