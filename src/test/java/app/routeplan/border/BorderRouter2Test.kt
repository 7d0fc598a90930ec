package app.routeplan.border

import app.geo.convert.PolygonMath
import com.galronix.app.gs.lib.routeplan.bean.LandPoint
import com.galronix.app.gs.lib.routeplan.bean.LineSlopePoint
import org.junit.Assert.assertEquals
import org.junit.Test

/** A route between two points that crosses a border goes round it on the shorter side. */
class BorderRouter2Test {
    // a 10 m by 4 m border on the plane, its edges numbered from the south one
    private val border = arrayListOf(LandPoint(0.0, 0.0), LandPoint(10.0, 0.0), LandPoint(10.0, 4.0), LandPoint(0.0, 4.0))
    private val router = BorderRouter2(border, PolygonMath.polygonEdgeSlopes(border))

    private fun route(x1: Double, x2: Double, y: Double) = router.routeBetween(
        LineSlopePoint(LandPoint(x1, y), null, null), LineSlopePoint(LandPoint(x2, y), null, null)
    ).map { Math.round(it.landPoint.xPoint) to Math.round(it.landPoint.yPoint) }

    @Test
    fun theRouteTakesTheShorterBorderSideFromTheNearerCrossing() {
        // 1 m from the south edge: round the south side, from the east crossing (the first found)
        assertEquals(listOf(15L to 1L, 10L to 1L, 10L to 0L, 0L to 0L, 0L to 1L, -5L to 1L), route(15.0, -5.0, 1.0))
        // 1 m from the north edge: round the north side, from the west crossing
        assertEquals(listOf(-5L to 3L, 0L to 3L, 0L to 4L, 10L to 4L, 10L to 3L, 15L to 3L), route(-5.0, 15.0, 3.0))
    }
}
