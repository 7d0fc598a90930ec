package app.geo.convert

import app.routeplan.border.CoordTransform
import com.galronix.app.gs.lib.routeplan.bean.LandPoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * WGS84 ↔ GCJ-02 and the local east/north plane, as RoutePlanFacade converts a field's points, and
 * a border's perimeter on that plane.
 */
@RunWith(RobolectricTestRunner::class)
class CoordinatesTest {
    private fun metres(a: LandPoint, lat: Double, lng: Double) = CoordConverter.distance(a.yPoint, a.xPoint, lng, lat)

    @Test
    fun gcjShiftInsideChinaOnlyAndThePlaneRoundTrips() {
        // Hangzhou: GCJ-02 moves a point by some hundred metres, and back to within a metre.
        val gcj = CoordConverter.toGcj(30.25, 120.16, true)
        assertTrue(CoordConverter.distance(120.16, 30.25, gcj.wgLon, gcj.wgLat) > 100)
        val back = CoordConverter.toWgs84(gcj.wgLat, gcj.wgLon)
        assertTrue(CoordConverter.distance(120.16, 30.25, back.wgLon, back.wgLat) < 1)
        // Outside China nothing is shifted.
        assertEquals(48.85, CoordConverter.toGcj(48.85, 2.35, true).wgLat, 0.0)
        assertEquals(2.35, CoordConverter.toWgs84(48.85, 2.35).wgLon, 0.0)

        // The plane: the first point is the origin, x east and y north in metres, and back to WGS84.
        val plane = CoordTransform()
        val local = plane.convertList(1, arrayListOf(LandPoint(30.25, 120.16), LandPoint(30.25 + 100 / 111195.0, 120.16)))
        assertEquals(0.0, local[0].xPoint, 1e-6)
        assertEquals(0.0, local[1].xPoint, 0.01)
        assertEquals(100.0, local[1].yPoint, 0.5)
        assertTrue(metres(plane.toWgs84Point(LandPoint(50.0, 100.0)), 30.25 + 100 / 111195.0, 120.16 + 50 / 96100.0) < 1)

        // Mode 2 reads GCJ-02 and toGpsPoint gives GCJ-02 back.
        val gcjPlane = CoordTransform()
        val origin = gcjPlane.convertList(2, arrayListOf(LandPoint(gcj.wgLat, gcj.wgLon)))[0]
        assertTrue(metres(gcjPlane.toGpsPoint(origin), gcj.wgLat, gcj.wgLon) < 1)
        assertTrue(metres(gcjPlane.toWgs84Point(origin), 30.25, 120.16) < 1)
    }

    @Test
    fun aSquaresPerimeterHasAllFourSides() {
        val square = arrayListOf(LandPoint(0.0, 0.0), LandPoint(10.0, 0.0), LandPoint(10.0, 10.0), LandPoint(0.0, 10.0))
        assertEquals(40.0, PolygonMath.perimeter(square), 1e-9)
    }
}
