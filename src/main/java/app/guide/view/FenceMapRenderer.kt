/*
 * Draws field-planning shapes on an ArcGIS map view as WGS84 polygon graphics on the supplied
 * overlays: electronic fences, field borders, no-fly zones with their geodesic buffers, obstacles
 * and route plots. Each draw method builds graphics from vertex lists or route plots and records
 * them in lists inherited from GraphicCache. Later calls iterate those lists to take graphics off
 * the overlays again. Border, no-fly-zone and buffer drawing first remove what the previous call
 * of the same method added, while fence and obstacle drawing only add. Border drawing, centerOn
 * and locationCenter move the viewpoint asynchronously.
 */
package app.guide.view

import android.content.Context
import android.graphics.Color
import android.widget.Toast
import app.map.layers.BasemapConfig
import app.map.layers.GraphicCache
import app.map.layers.GraphicFactory
import app.map.layers.MapDrawableIds
import app.map.layers.ResourceStrings
import app.map.marker.LocationCenterable
import app.map.tiles.coord.LatLng
import app.map.tiles.coord.RouteInfo
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.geometry.GeodeticCurveType
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.LinearUnit
import com.esri.arcgisruntime.geometry.LinearUnitId
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.PointCollection
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.symbology.SimpleFillSymbol
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.esri.arcgisruntime.symbology.TextSymbol

/**
 * 围栏地图绘制器
 */
class FenceMapRenderer(
    private val context: Context,
    private val mapView: MapView,
    private val overlayField: GraphicsOverlay,
    overlayReferenceEdge: GraphicsOverlay,
    private val overlayNoFlyZone: GraphicsOverlay,
    private val overlayNoFlyZoneBuffer: GraphicsOverlay
) : GraphicCache(), LocationCenterable {

    /**
     * Draws each ring as a magenta-filled polygon on overlayField. While visible is true, it also
     * puts a green "fence-vertex" label at every vertex, e.g. "1-0" for the first vertex of the
     * second fence. Earlier fence graphics are not removed here; fills go to staleGraphics and
     * labels to highlightedGraphics.
     */
    fun drawElectronicFences(electronicFences: ArrayList<ArrayList<LatLng>>) {
        // Only the first ring is checked for at least three vertices; later rings are drawn
        // whatever their size.
        if (electronicFences.size == 0 || electronicFences[0].size < 3) {
            return
        }
        val sr = SpatialReferences.getWgs84()
        // One collection is reused for all rings and cleared at the start of each loop pass, so
        // each polygon is built from its own ring's vertices only.
        val pointCollection = PointCollection(sr)
        val lineSymbol = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.rgb(235, 4, 133), 1F)
        // 0x3FEB0485 is ARGB: the outline's color rgb(235, 4, 133) with alpha 0x3F, about 25%
        // opacity.
        val fillSymbol =
            SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 0x3FEB0485, lineSymbol)
        var fenceIndex = 0
        for (pointArray in electronicFences) {
            pointCollection.clear()
            var pdIndex = 0
            for (point in pointArray) {
                // Points are added as x = longitude, y = latitude, the axis order WGS84 points
                // use.
                pointCollection.add(point.longitude, point.latitude)
                if (visible) {
                    // 标注 "围栏序号-顶点序号"
                    val textSymbol = TextSymbol(
                        6F,
                        fenceIndex.toString() + "-" + pdIndex,
                        Color.GREEN,
                        TextSymbol.HorizontalAlignment.CENTER, TextSymbol.VerticalAlignment.MIDDLE
                    )
                    val pointSymbol = Point(
                        point.longitude, point.latitude,
                        SpatialReferences.getWgs84()
                    )
                    val textGraphic = Graphic(pointSymbol, textSymbol)
                    overlayField.graphics.add(textGraphic)
                    highlightedGraphics.add(textGraphic)
                }
                pdIndex++

            }
            val polygon = Polygon(pointCollection)
            val plot = Graphic(polygon, fillSymbol)
            overlayField.graphics.add(plot)
            staleGraphics.add(plot)
            fenceIndex++
        }
    }

    /**
     * Replaces the drawn field borders. pointGroups takes the new rings, and the previous border
     * polygons in dirtyGraphics are removed. Each ring becomes a translucent dark polygon with a
     * blue outline, and the view is centered on all rings together. An empty list returns before
     * anything is cleared, so the old borders stay.
     */
    fun drawBorders(borderPoints: ArrayList<ArrayList<LatLng>>) {
        if (borderPoints.isEmpty()) {
            return
        }
        pointGroups.clear()
        pointGroups.addAll(borderPoints)
        if (dirtyGraphics.isNotEmpty()) {
            for (graphic in dirtyGraphics) {
                overlayField.graphics.remove(graphic)
            }
            dirtyGraphics.clear()
        }

        val pointCollection = PointCollection(SpatialReferences.getWgs84())
        // totalCollection gathers every vertex of every ring; with two rings of four points it
        // holds eight points and serves only to find a combined extent for centering.
        val totalCollection = PointCollection(SpatialReferences.getWgs84())
        for (pointArray in borderPoints) {
            pointCollection.clear()
            for (point in pointArray) {
                pointCollection.add(point.longitude, point.latitude)
                totalCollection.add(point.longitude, point.latitude)
            }
            val lineSymbol =
                SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.rgb(12, 185, 237), 1F)
            val fillSymbol = SimpleFillSymbol(
                SimpleFillSymbol.Style.SOLID,
                Color.argb(0x2F, 0, 0, 0), lineSymbol
            )
            val polygon = Polygon(pointCollection)
            val plot = Graphic(polygon, fillSymbol)
            overlayField.graphics.add(plot)
            dirtyGraphics.add(plot)
        }

        // This graphic is never added to an overlay; it only carries the combined geometry whose
        // extent center the single-argument locationCenter from LocationCenterable receives.
        val graphic = Graphic(Polygon(totalCollection))
        locationCenter(graphic)
    }

    /**
     * Replaces no-fly zones on overlayNoFlyZone. Each ring becomes a red polygon plus a 16×16 icon
     * at the center of its extent, so pendingAreas holds two graphics per zone. An empty list just
     * removes the previous zones.
     */
    fun drawNoFlyZones(noFlyZoneData: ArrayList<ArrayList<LatLng>>) {
        if (pendingAreas.isNotEmpty()) {
            for (geometry in pendingAreas) {
                overlayNoFlyZone.graphics.remove(geometry)
            }
            pendingAreas.clear()
            ringGroups.clear()
        }

        ringGroups.addAll(noFlyZoneData)
        for (data in noFlyZoneData) {
            val polygonGraphic =
                GraphicFactory.createPolygonGraphic(data, Color.rgb(255, 0, 0), Color.argb(75, 255, 0, 0))
            // The extent center is the middle of the bounding box, which for a concave ring may
            // lie outside the polygon itself.
            val centerPoint = polygonGraphic.geometry.extent.center
            val picGraphic = GraphicFactory.createPictureGraphic(
                context,
                centerPoint,
                16f, 16f,
                MapDrawableIds.ic_noflyzone
            )
            overlayNoFlyZone.graphics.add(polygonGraphic)
            overlayNoFlyZone.graphics.add(picGraphic)

            pendingAreas.add(polygonGraphic)
            pendingAreas.add(picGraphic)
        }

    }

    /**
     * Replaces buffer areas on overlayNoFlyZoneBuffer. Each ring is widened by a distance in
     * meters and drawn as a translucent yellow area, and pendingPoints holds these graphics for
     * the next call to remove.
     */
    fun drawNoFlyZoneBuffers(noFlyZoneData: java.util.ArrayList<java.util.ArrayList<LatLng>>) {
        if (pendingPoints.isNotEmpty()) {
            for (geometry in pendingPoints) {
                overlayNoFlyZoneBuffer.graphics.remove(geometry)
            }

            pendingPoints.clear()
        }
        val pointCollection = PointCollection(SpatialReferences.getWgs84())
        for (data in noFlyZoneData) {
            pointCollection.clear()
            // The buffer distance comes from the ring's first point only, so every ring must be
            // non-empty or first() throws NoSuchElementException.
            val bufferDistance = data.first().bufferDistance

            for (point in data) {
                pointCollection.add(point.longitude, point.latitude)
            }

            // A geodesic buffer measures the distance on the earth's surface rather than in
            // degrees, so a 100 m buffer stays about 100 m wide at any latitude.
            val polygonBuffer = GeometryEngine.bufferGeodetic(
                Polygon(pointCollection),
                bufferDistance,
                LinearUnit(LinearUnitId.METERS),
                Double.NaN,
                GeodeticCurveType.GEODESIC
            )
            val lineSymbol = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.rgb(255, 255, 0), 1f)
            val fillSymbol =
                SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.argb(50, 255, 255, 0), lineSymbol)
            val graphic = Graphic(polygonBuffer, fillSymbol)
            overlayNoFlyZoneBuffer.graphics.add(graphic)
            pendingPoints.add(graphic)
        }
    }

    /**
     * Works like drawElectronicFences for obstacles. Polygons get a red outline and a 0x3FFF0000
     * fill, red at about 25% opacity. Vertex labels such as "0-2" are drawn only while paused is
     * true. Fills are kept in queuedGraphics and labels in highlightedGraphics. Only the first
     * ring's size is checked, and earlier obstacle graphics are not removed.
     */
    fun drawObstacles(obstacles: ArrayList<ArrayList<LatLng>>) {
        if (obstacles.size == 0 || obstacles[0].size < 3) {
            return
        }
        val sr = SpatialReferences.getWgs84()
        val pointCollection = PointCollection(sr)
        val lineSymbol = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.RED, 1F)
        val fillSymbol =
            SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 0x3FFF0000, lineSymbol)
        var obstacleIndex = 0
        for (pointArray in obstacles) {
            pointCollection.clear()
            var pdIndex = 0
            for (point in pointArray) {
                pointCollection.add(point.longitude, point.latitude)
                if (paused) {
                    // 标注 "障碍物序号-顶点序号"
                    val textSymbol = TextSymbol(
                        6F,
                        obstacleIndex.toString() + "-" + pdIndex,
                        Color.GREEN,
                        TextSymbol.HorizontalAlignment.CENTER, TextSymbol.VerticalAlignment.MIDDLE
                    )
                    val pointSymbol = Point(
                        point.longitude, point.latitude,
                        SpatialReferences.getWgs84()
                    )
                    val textGraphic = Graphic(pointSymbol, textSymbol)
                    overlayField.graphics.add(textGraphic)
                    highlightedGraphics.add(textGraphic)
                }
                pdIndex++

            }
            val polygon = Polygon(pointCollection)
            val plot = Graphic(polygon, fillSymbol)
            overlayField.graphics.add(plot)
            queuedGraphics.add(plot)
            obstacleIndex++

        }
    }

    /**
     * Single-ring form of drawBorders: it replaces the stored group and the previous border
     * polygons, draws the new one and centers on it.
     */
    fun drawBorder(borderPoint: java.util.ArrayList<LatLng>) {
        // editing is set before the size check, so it becomes true even when the border is
        // rejected.
        editing = true
        // Fewer than three points cannot form an area; the user gets a short toast while the
        // current borders and pointGroups stay unchanged.
        if (borderPoint.size < 3) {
            Toast.makeText(context, ResourceStrings.border_data_illegal, Toast.LENGTH_SHORT).show()
            return
        }
        pointGroups.clear()
        pointGroups.add(borderPoint)
        if (dirtyGraphics.isNotEmpty()) {
            for (fence in dirtyGraphics) {
                overlayField.graphics.remove(fence)
            }
            dirtyGraphics.clear()
        }

        val lineSymbol =
            SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.rgb(12, 185, 237), 1F)
        val fillSymbol = SimpleFillSymbol(
            SimpleFillSymbol.Style.SOLID,
            Color.argb(0x2F, 0, 0, 0), lineSymbol
        )
        val pointCollection = PointCollection(SpatialReferences.getWgs84())
        for (point in borderPoint) {
            pointCollection.add(point.longitude, point.latitude)
        }
        val polygon = Polygon(pointCollection)
        val plot = Graphic(polygon, fillSymbol)
        overlayField.graphics.add(plot)
        dirtyGraphics.add(plot)
        locationCenter(plot)
    }

    /**
     * Removes the route graphics from overlayField and empties offsetValues, but leaves
     * pendingLabels, pendingTracks and pendingRoutes filled; clearAll empties them afterwards.
     */
    fun clearGraphics() {
        for (graphic in pendingLabels) {
            overlayField.graphics.remove(graphic)
        }

        for (graphic in pendingTracks) {
            overlayField.graphics.remove(graphic)
        }

        for (graphic in pendingRoutes) {
            overlayField.graphics.remove(graphic)
        }

        offsetValues.clear()

    }

    /**
     * One degree of latitude is about 111 km, so 0.001 degree is about 111 m. With offsetCenter
     * the screen center lies that far south of the requested location, which then appears above
     * center.
     */
    fun centerOn(latitude: Double, longitude: Double, offsetCenter: Boolean): ListenableFuture<Boolean> {
        // 偏移时将中心点向南移动 0.001 度
        val latOffset = if (offsetCenter) 0.001 else 0.0
        val point = Point(longitude, latitude - latOffset, SpatialReferences.getWgs84())
        return mapView.setViewpointCenterAsync(point, BasemapConfig.getScale(17))
    }

    /**
     * clearGraphics must run before the lists are emptied, because it finds the graphics to remove
     * by iterating those lists.
     */
    fun clearAll() {
        clearGraphics()
        pendingLabels.clear()
        pendingTracks.clear()
        pendingRoutes.clear()
    }

    /**
     * Draws route plots on overlayField. Each plot gets an outline polygon, green with a
     * 0x3F80FF87 fill when currentIndex is 1 and white otherwise. Its segments become red
     * polygons, its branches magenta ones, and a white label sits at the outline's extent center.
     * A non-incremental call first removes all earlier route graphics and empties textRequests.
     */
    fun drawRoutes(plots: MutableList<RouteInfo>, incremental: Boolean) {
        if (!incremental) {
            clearAll()
            textRequests.clear()
        }

        textRequests.addAll(plots)

        // With incremental true, textRequests keeps earlier plots and the new ones are appended;
        // only the new plots are drawn, beside the graphics of the earlier calls.
        for (plot in plots) {
            val graphic = GraphicFactory.createPolygonGraphic(
                plot.points,
                if (plot.currentIndex == 1) Color.GREEN else Color.WHITE,
                if (plot.currentIndex == 1) 0x3F80FF87 else Int.MAX_VALUE
            )
            pendingLabels.add(graphic)
            overlayField.graphics.add(graphic)

            if (plot.segments.size != 0) {
                for (poly in plot.segments) {
                    val lineGraphic =
                        GraphicFactory.createPolygonGraphic(poly, Color.RED, 0x3FFF0000)
                    pendingTracks.add(lineGraphic)
                    overlayField.graphics.add(lineGraphic)
                    // offsetValues maps each graphic's hashCode to its plot's totalCount; the
                    // outline, label, segment and branch graphics of one plot all get the same
                    // value.
                    offsetValues[lineGraphic.hashCode()] = plot.totalCount
                }
            }
            if (plot.branches.size != 0) {
                for (branches in plot.branches) {
                    val trackBranchGraphic =
                        GraphicFactory.createPolygonGraphic(branches, 0x3FEB04FF, 0x3FEB0485)
                    pendingTracks.add(trackBranchGraphic)
                    overlayField.graphics.add(trackBranchGraphic)
                    offsetValues[trackBranchGraphic.hashCode()] = plot.totalCount

                }
            }

            val center = graphic.geometry.extent.center
            val textPoly = GraphicFactory.createTextGraphic(
                center.y,
                center.x,
                8f,
                plot.label,
                Color.WHITE
            )
            pendingRoutes.add(textPoly)
            overlayField.graphics.add(textPoly)
            offsetValues[graphic.hashCode()] = plot.totalCount
            offsetValues[textPoly.hashCode()] = plot.totalCount

        }
    }

    /**
     * 将地图视点中心移动到图形范围的中心
     * @return 设置视点的异步结果
     */
    override fun locationCenter(graphic: Graphic, offsetCenter: Boolean): ListenableFuture<Boolean> {
        // Uses the same 0.001-degree southward shift as centerOn, but the point is the middle of
        // the graphic's extent. For a shape spanning 30.00 to 30.02 degrees north that is 30.01,
        // or 30.009 with offsetCenter.
        val center = graphic.geometry.extent.center
        val latOffset = if (offsetCenter) 0.001 else 0.0
        val point = Point(
            center.x,
            center.y - latOffset, SpatialReferences.getWgs84()
        )
        return mapView.setViewpointCenterAsync(point, BasemapConfig.getScale(17))
    }
}
