/*
 * Robolectric tests of OverlayManager on a real MapView. The manager creates eight graphics
 * overlays: index 2 receives the field polygons and routes, and index 6 receives route markers.
 * The first test draws a border, an obstacle and a geofence parsed from server-format strings. It
 * checks their polygons and centres, the recentred and zoomed viewpoint, and then a planned
 * route's polyline and its two markers. The second test draws two plots, the second call passing
 * true, and counts the graphics on overlay 2.
 */
package app.map.layers

import androidx.test.core.app.ApplicationProvider
import app.map.tiles.coord.LatLng
import app.map.tiles.coord.RouteInfo
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.Viewpoint
import com.esri.arcgisruntime.mapping.view.MapView
import com.galronix.gs.online.app.ui.config.MapDataParserUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A field and its planned route drawn on the map view's overlays, as the main screen draws them. */
@RunWith(RobolectricTestRunner::class)
class OverlayManagerTest {
    @Test
    fun drawsAFieldWithItsObstacleAndGeofenceAndThePlannedRoute() {
        val mapView = MapView(ApplicationProvider.getApplicationContext())
        val graphic = OverlayManager(mapView.context, mapView)
        val overlays = mapView.graphicsOverlays
        // The overlay indexes used below depend on the order in which OverlayManager adds its
        // overlays, so a change to that order moves these assertions.
        assertEquals(8, overlays.size)
        val fieldOverlay = overlays[2]
        val markerOverlay = overlays[6]

        // the field as the server sends it: "lat,lng;..." and "|"-separated polygons
        graphic.fenceMapRenderer.drawBorder(MapDataParserUtil.parserBorderData("30.25,120.16;30.25,120.161;30.2505,120.161;30.2505,120.16;"))
        graphic.fenceMapRenderer.drawObstacles(MapDataParserUtil.parserObstaclesData("30.2502,120.1604;30.2502,120.1606;30.2503,120.1605"))
        graphic.fenceMapRenderer.drawElectronicFences(MapDataParserUtil.parserElectronicFencesData("30.2501,120.1601;30.2501,120.1602;30.2502,120.1602|"))
        assertEquals(3, fieldOverlay.graphics.size)
        assertTrue(fieldOverlay.graphics.all { it.geometry is Polygon })
        // The border spans longitudes 120.16 to 120.161, so its extent centre x is 120.1605. The
        // obstacle's 120.1604 to 120.1606 gives the same value.
        assertEquals(120.1605, fieldOverlay.graphics[0].geometry.extent.center.x, 1e-9)
        assertEquals(120.1605, fieldOverlay.graphics[1].geometry.extent.center.x, 1e-9)
        // The geofence spans latitudes 30.2501 to 30.2502, which gives a centre y of 30.25015.
        assertEquals(30.25015, fieldOverlay.graphics[2].geometry.extent.center.y, 1e-9)
        // the view is centred on the field, 0.001° south of it (locationCenter's default offset), at level 17
        val viewpoint = mapView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE)
        val centre = GeometryEngine.project(viewpoint.targetGeometry, SpatialReferences.getWgs84()) as Point
        assertEquals(120.1605, centre.x, 1e-9)
        // The border spans latitudes 30.25 to 30.2505, with centre 30.25025. The view sits 0.001
        // degrees south of that.
        assertEquals(30.25025 - 0.001, centre.y, 1e-9)
        assertEquals(BasemapConfig.getScale(17), mapView.mapScale, 0.0)

        // the planned route: one line, the start marker at its first point and a dot at its last
        graphic.mapLine.drawSegment(arrayListOf(LatLng(30.2501, 120.1601, sprayStatus = true), LatLng(30.2501, 120.1609),
            LatLng(30.2502, 120.1609, sprayStatus = true), LatLng(30.2502, 120.1603)), 0)
        // The route adds one graphic to the same overlay after the three polygons, so it sits at
        // index 3.
        assertEquals(4, fieldOverlay.graphics.size)
        val route = fieldOverlay.graphics[3].geometry
        assertTrue(route is Polyline)
        // The route spans longitudes 120.1601 to 120.1609, which gives a centre x of 120.1605.
        assertEquals(120.1605, route.extent.center.x, 1e-9)
        // The markers are the first point at 120.1601 and the last at 120.1603, in that order; the
        // two middle points get none.
        assertEquals(listOf(120.1601, 120.1603), markerOverlay.graphics.map { (it.geometry as Point).x })
    }

    @Test
    fun plotsDrawnIncrementallyAddOnlyTheirOwnGraphics() {
        val mapView = MapView(ApplicationProvider.getApplicationContext())
        val graphic = OverlayManager(mapView.context, mapView)
        val plot = { lat: Double -> RouteInfo().apply { points = arrayListOf(LatLng(lat, 120.16), LatLng(lat, 120.161), LatLng(lat + 0.0005, 120.161)) } }
        graphic.fenceMapRenderer.drawRoutes(mutableListOf(plot(30.25)), false)
        // The earlier plot's graphics remain after this call, so a total of 4 means two per plot
        // with neither drawn twice.
        graphic.fenceMapRenderer.drawRoutes(mutableListOf(plot(30.26)), true)
        // each plot once: its polygon and its label
        assertEquals(4, mapView.graphicsOverlays[2].graphics.size)
    }
}
