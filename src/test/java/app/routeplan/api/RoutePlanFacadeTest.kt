/*
 * Builds rectangular fields from offsets in metres, runs them through RoutePlanFacade's entry
 * points, and converts the points it returns back into metres to check them. The field helper and
 * the mLat/mLng factors turn metres into degrees; dividing by the same factors turns the output
 * back into metres. assertWithin bounds every output point by the field's own extremes plus a
 * small tolerance. The tests cover sweep rows and the edge pass, obstacles and refused input, A-B
 * lines, hand-drawn paths and spots, and two merged fields planned one after the other.
 */
package app.routeplan.api

import com.galronix.app.gs.lib.routeplan.bean.BarrierBean
import com.galronix.app.gs.lib.routeplan.bean.CField
import com.galronix.app.gs.lib.routeplan.bean.LandPoint
import com.galronix.app.gs.lib.routeplan.bean.PlanParam
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Route planning through RoutePlanFacade and the planner behind CRoutePlan (the native stand-in),
 * on fields near Hangzhou given in WGS84 (LandPoint x = latitude, y = longitude).
 */
@RunWith(RobolectricTestRunner::class)
class RoutePlanFacadeTest {
    /**
     * 111195 m is one degree of latitude on a sphere of radius 6371 km (2π × 6371000 / 360).
     */
    private val mLat = 1 / 111195.0 // one metre north
    /**
     * 111195 × cos 30.25°, about 111195 × 0.8638 ≈ 96050 m per degree of longitude at this
     * latitude.
     */
    private val mLng = 1 / 96050.0 // one metre east at 30.25°

    /** A field [w] m east by [h] m north whose south-west corner is [e] m east of the base point. */
    private fun field(w: Double, h: Double, e: Double = 0.0) = arrayListOf(
        LandPoint(30.25, 120.16 + e * mLng), LandPoint(30.25, 120.16 + (e + w) * mLng),
        LandPoint(30.25 + h * mLat, 120.16 + (e + w) * mLng), LandPoint(30.25 + h * mLat, 120.16 + e * mLng))

    /**
     * gap is the row spacing in metres; isSweep is stored as a double, and 1 turns the edge pass
     * on. Take-off is at the fields' base corner.
     */
    private fun param(gap: Double, sweep: Int = 0) = PlanParam().apply {
        this.gap = gap; isSweep = sweep.toDouble(); takeOffPoint = LandPoint(30.25, 120.16)
    }

    /** Points (lat, lng) within the (rectangular) field, give or take 5 cm. */
    private fun assertWithin(field: ArrayList<LandPoint>, points: List<LandPoint>) = points.forEach {
        // 5e-7° is about 5.6 cm of latitude and 4.8 cm of longitude here, hence the 5 cm in the
        // doc comment.
        assertTrue("$it", it.xPoint in field.minOf { c -> c.xPoint } - 5e-7..field.maxOf { c -> c.xPoint } + 5e-7)
        assertTrue("$it", it.yPoint in field.minOf { c -> c.yPoint } - 5e-7..field.maxOf { c -> c.yPoint } + 5e-7)
    }

    @Test
    fun sweepRowsAreTheGapApartWithinTheBorderAlongTheReferenceEdge() {
        // Corners come in the order south-west, south-east, north-east, north-west, so border[0]
        // and border[1] form the south edge.
        val border = field(100.0, 60.0)
        val plan = RoutePlanFacade.planWithBarriers(border, arrayListOf(), arrayListOf(), param(5.0), 1)
        assertEquals(0, plan.errorCode)
        val points = plan.legs[0].slopePoints.map { it.landPoint }
        assertWithin(border, points)
        // rows run east-west along the south (reference) edge, from it northwards, 5 m apart
        val rows = plan.legs[0].slopePoints.filter { it.sprayStatus == 1 }.map { (it.landPoint.xPoint - 30.25) / mLat }
        // A 60 m deep field at a 5 m gap gives 60 / 5 = 12 rows, at 2.5, 7.5 … 57.5 m.
        assertEquals(12, rows.size)
        assertEquals(2.5, rows[0], 0.05)
        rows.zipWithNext().forEach { (a, b) -> assertEquals(5.0, b - a, 0.05) }
        // Four entries for a single four-point field; the merged test below expects 8 for two such
        // fields.
        assertEquals(4, plan.borderList.size)

        // With the edge pass it goes round first, half a gap inside the border; the rows follow.
        val swept = RoutePlanFacade.planWithBarriers(border, arrayListOf(), arrayListOf(), param(5.0, 1), 1)
        assertEquals(0, swept.errorCode)
        assertWithin(border, swept.sweepSlopPoints.map { it.landPoint })
        // Half a gap inside the south edge: 5 / 2 = 2.5 m.
        assertEquals(2.5, swept.sweepSlopPoints.minOf { (it.landPoint.xPoint - 30.25) / mLat }, 0.05)
        // Half a gap inside the north edge: 60 - 2.5 = 57.5 m.
        assertEquals(57.5, swept.sweepSlopPoints.maxOf { (it.landPoint.xPoint - 30.25) / mLat }, 0.05)
        // The main leg holds more points than the edge pass alone, so it carries the rows as well.
        assertTrue(swept.legs[0].slopePoints.size > swept.sweepSlopPoints.size)
        // A field narrower than the pass fails the sweep (2), which the route screen turns off.
        assertEquals(2, RoutePlanFacade.planWithBarriers(field(100.0, 4.0), arrayListOf(), arrayListOf(), param(5.0, 1), 1).errorCode)
        // An obstacle in the middle cuts the rows that cross it into two sprayed pieces.
        val obstacle = field(20.0, 20.0, 40.0).onEach { it.xPoint += 20 * mLat }
        val around = RoutePlanFacade.planWithBarriers(border, arrayListOf(obstacle), arrayListOf(), param(5.0), 1)
        // The rows at 22.5, 27.5, 32.5 and 37.5 m cross the obstacle and each become two sprayed
        // pieces: 8 untouched rows + 4 × 2 = 16.
        assertEquals(16, around.legs[0].slopePoints.count { it.sprayStatus == 1 })
        // The check stays half a metre inside the obstacle's edges, so points that lie on its
        // border do not count.
        assertFalse(around.legs[0].slopePoints.any {
            (it.landPoint.xPoint - 30.25) / mLat in 20.5..39.5 && (it.landPoint.yPoint - 120.16) / mLng in 40.5..59.5
        })
        // Too few border points: the planner gives no result and the facade an empty plan.
        val refused = RoutePlanFacade.planWithBarriers(arrayListOf(border[0], border[1]), arrayListOf(), arrayListOf(), param(5.0), 1)
        assertEquals(-1, refused.errorCode)
        assertTrue(refused.legs.isEmpty())
    }

    @Test
    fun abHandDrawnAndSpotRoutesFollowTheirInput() {
        val border = field(100.0, 60.0)
        // two A-B rows 5 m apart, each stretched across the field and cut to its border
        val ab = arrayListOf(LandPoint(30.25 + 10 * mLat, 120.16 + 40 * mLng), LandPoint(30.25 + 10 * mLat, 120.16 + 50 * mLng),
            LandPoint(30.25 + 15 * mLat, 120.16 + 40 * mLng), LandPoint(30.25 + 15 * mLat, 120.16 + 50 * mLng))
        val abPlan = RoutePlanFacade.planAB(border, ab, 1, 1).legs[0].slopePoints.map { it.landPoint }
        // Each segment is stretched to both sides of the border, giving two ends per row.
        assertEquals(4, abPlan.size)
        assertWithin(border, abPlan)
        // The first row runs west to east across the full 100 m width.
        assertEquals(100.0, (abPlan[1].yPoint - abPlan[0].yPoint) / mLng, 0.1)
        // The second row runs back east to west, so the rows alternate direction.
        assertEquals(-100.0, (abPlan[3].yPoint - abPlan[2].yPoint) / mLng, 0.1)
        // The end of the first row and the start of the second are the 5 m row spacing apart.
        assertEquals(5.0, (abPlan[2].xPoint - abPlan[1].xPoint) / mLat, 0.05)

        val path = arrayListOf(ab[0], ab[1], ab[3])
        val hand = RoutePlanFacade.planHandPaint(border, arrayListOf(), path, intArrayOf(0, 0, 0), param(5.0), 2, 1)
        val drawn = hand.legs[0].slopePoints
        // Spraying is on for the first two drawn points and off at the last one.
        assertEquals(listOf(1, 1, 0), drawn.map { it.sprayStatus })
        // The drawn longitudes come back unchanged, to within about a centimetre.
        drawn.forEachIndexed { i, p -> assertEquals(path[i].yPoint, p.landPoint.yPoint, 1e-7) }

        // The spots are given out of their seeding order, as ab[3] then ab[0].
        val spots = RoutePlanFacade.planSpot(border, arrayListOf(), arrayListOf(ab[3], ab[0]), param(5.0), 1).legs[0].slopePoints
        assertEquals(2, spots.size)
        // The plan keeps the order the spots were given in.
        assertEquals(ab[3].xPoint, spots[0].landPoint.xPoint, 1e-7)
        assertEquals(ab[0].yPoint, spots[1].landPoint.yPoint, 1e-7)
    }

    @Test
    fun mergedFieldsArePlannedEachInTurn() {
        // A 40 m by 30 m field starting e metres east, with its south edge as the reference
        // border.
        fun cField(e: Double) = CField().apply {
            borderPoints = field(40.0, 30.0, e).toTypedArray()
            refBorder = arrayOf(borderPoints!![0], borderPoints!![1])
        }
        val west = field(40.0, 30.0)
        val east = field(40.0, 30.0, 60.0)
        val plan = RoutePlanFacade.planCommon(arrayListOf(cField(0.0), cField(60.0)),
            BarrierBean().apply { points = field(100.0, 30.0).toTypedArray() }, arrayListOf(),
            param(5.0).apply { refPoints = arrayOf(west[0], west[1]) }, 1)
        assertEquals(0, plan.errorCode)
        val points = plan.legs[0].slopePoints
        // borderIndex 1 marks the points that belong to the second (east) field.
        val firstEast = points.indexOfFirst { it.borderIndex == 1 }
        // The west field's 30 m depth at a 5 m gap gives six rows, and the test expects 12 points
        // before the east field starts.
        assertEquals(12, firstEast)
        assertWithin(west, points.take(firstEast).map { it.landPoint })
        assertWithin(east, points.drop(firstEast).map { it.landPoint })
        assertEquals(8, plan.borderList.size)
    }
}
