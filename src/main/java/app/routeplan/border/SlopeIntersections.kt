package app.routeplan.border

import app.geo.convert.PolygonMath
import com.galronix.app.gs.lib.routeplan.bean.LandPoint
import com.galronix.app.gs.lib.routeplan.bean.LineSlope
import com.galronix.app.gs.lib.routeplan.bean.LineSlopePoint
import kotlin.math.abs

/**
 * Segment–segment slope intersection detection.
 *
 * Computes every intersection between the scanning line
 * (point1 → point2) and a polygon's border edges, returning the
 * crossing points as [LineSlopePoint] transit points.
 */
object SlopeIntersections {

    /**
     * Compute all [LineSlopePoint] transit points where [slope] (the
     * line from [point1] to [point2]) crosses the edges of the
     * polygon described by [lineSlopes].
     *
     * An intersection is reported only when **all**:
     *  1. The intersection point lies on the query segment.
     *  2. The intersection point lies on the polygon edge currently
     *     being tested.
     *  3. The intersection point is not an endpoint of the query segment.
     */
    @JvmStatic
    fun intersectSegments(
        lineSlopes: ArrayList<LineSlope>,
        point1: LineSlopePoint,
        point2: LineSlopePoint,
        slope: LineSlope,
        type: Int,
    ): ArrayList<LineSlopePoint> {
        val landPoint1 = point1.getLandPoint()
        val landPoint2 = point2.getLandPoint()
        val result = ArrayList<LineSlopePoint>()

        for (i in lineSlopes.indices) {
            // This is where the two lines cross. The two isOnSegment checks keep only crossings
            // that lie on both the scan segment and this edge.
            val crossPoint = PolygonMath.lineIntersection(slope, lineSlopes[i])
            if (PolygonMath.isOnSegment(crossPoint, landPoint1, landPoint2) &&
                PolygonMath.isOnSegment(crossPoint, lineSlopes[i].point1, lineSlopes[i].point2)
            ) {
                // Crossings at point1 or point2 are dropped, so a scan line that merely starts or
                // ends on an edge is not reported.
                if (!isEndpoint(crossPoint, landPoint1, landPoint2)) {
                    result.add(LegPointUtil.createTransitPoint(crossPoint, type))
                }
            }
        }
        return result
    }

    /**
     * Return true when [landPoint] coincides with either endpoint of a
     * segment (within a 1e-7 tolerance).
     */
    @JvmStatic
    fun isEndpoint(landPoint: LandPoint, landPoint1: LandPoint, landPoint2: LandPoint): Boolean {
        // Each axis is checked separately, so the tolerance is a square, not a circle. A 5e-8
        // offset in both x and y still counts as the endpoint.
        val p1 = abs(landPoint.xPoint - landPoint1.xPoint) < 1e-7 &&
                abs(landPoint.yPoint - landPoint1.yPoint) < 1e-7
        val p2 = abs(landPoint.xPoint - landPoint2.xPoint) < 1e-7 &&
                abs(landPoint.yPoint - landPoint2.yPoint) < 1e-7
        return p1 || p2
    }
}
