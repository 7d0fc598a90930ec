/*
 * Checks how getAllUnFlightWayPoints cuts a leg's route by distance flown and turns spraying off
 * at the last waypoint it keeps.
 */
package app.routeplan.fielddata

import com.galronix.gs.online.lib.repository.bean.LegPoint
import com.galronix.gs.online.lib.repository.model.Leg
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The waypoints a mission takes from a leg: the route is cut where it passes 4 km. */
@RunWith(RobolectricTestRunner::class)
class LegExtTest {
    @Test
    fun theRouteToFlyIsCutWhereItPassesFourKilometres() {
        val leg = Leg()
        for (i in 0..9) {
            // 900 m apart, northwards
            leg.legPoints.add(LegPoint().apply { index = i; sprayControl = 1; point.latitude = 30.0 + i * 900 / 111195.0; point.longitude = 120.0 })
        }
        // The points lie 0, 900 … 3600, 4500 m from the start; the 4500 m hop passes 4 km, so
        // points 0 to 4 are kept.
        val points = leg.getAllUnFlightWayPoints()
        assertEquals(listOf(0, 1, 2, 3, 4), points.map { it.index })
        // The last kept point has spraying turned off, although it was seeded with 1.
        assertEquals(0, points[4].sprayControl)

        // a first hop already past 4 km: the route to fly is the start alone, spraying off
        val far = Leg()
        for (i in 0..2) {
            // Points 4500 m apart, so even the first hop passes 4 km.
            far.legPoints.add(LegPoint().apply { index = i; sprayControl = 1; point.latitude = 30.0 + i * 4500 / 111195.0; point.longitude = 120.0 })
        }
        val start = far.getAllUnFlightWayPoints().single()
        assertEquals(0, start.index)
        assertEquals(0, start.sprayControl)
    }
}
