package app.routeplan.border

import app.geo.convert.PolygonMath
import app.geo.convert.PointListUtils
import com.galronix.app.gs.lib.routeplan.bean.LandPoint
import com.galronix.app.gs.lib.routeplan.bean.LineSlope
import com.galronix.app.gs.lib.routeplan.bean.LineSlopePoint
import com.galronix.app.gs.lib.routeplan.bean.PolyAttr

/**
 * Collects obstacle boundary crossings with the scanning line, orders
 * them by distance, and assembles the obstacle-avoidance path.
 */
class PathPlanner(
    private var obstacles: ArrayList<PolyAttr>,
    private var point1: LineSlopePoint,
    private var point2: LineSlopePoint,
    private val mode: Int,
) {
    /**
     * Set in planPath. groupByObstacle must not run before it.
     */
    private lateinit var slop: LineSlope

    /**
     * Compute the avoidance path around every obstacle crossed by the
     * line from point1 to point2.
     */
    fun planPath(): ArrayList<LineSlopePoint> {
        val result = ArrayList<LineSlopePoint>()
        slop = PolygonMath.createLineSlope(point1.landPoint, point2.landPoint)
        val collisionResults = groupByObstacle()
        // Empty when no obstacle was crossed at least twice.
        if (collisionResults.size != 0) {
            result.addAll(collectPaths(collisionResults))
        }
        return result
    }

    /**
     * Convert raw points to transit-type LineSlopePoints.
     */
    fun toPoints(points: ArrayList<LandPoint>): ArrayList<LineSlopePoint> {
        val res = ArrayList<LineSlopePoint>()
        for (item in points) {
            res.add(LegPointUtil.createTransitPoint(item, 65534))
        }
        return res
    }

    /**
     * Drop the first or last point when it lies within 0.5 of its
     * neighbouring point.
     */
    fun trimEndpoints(slopePoints: ArrayList<LineSlopePoint>): ArrayList<LineSlopePoint> {
        // Lists under three points come back unchanged, as the same instance.
        if (slopePoints.size < 3) return slopePoints

        val result = ArrayList<LineSlopePoint>()
        var flag = false
        if (PolygonMath.distance(slopePoints[0].landPoint, slopePoints[1].landPoint) < 0.5) {
            flag = true
        }
        val flag2 = PolygonMath.distance(
            slopePoints[slopePoints.size - 1].landPoint,
            slopePoints[slopePoints.size - 2].landPoint,
        ) < 0.5
        // Skips index 0 if flag is set and the last index if flag2 is set. With three points and
        // both set, only the middle point is kept.
        for (i in 0..slopePoints.size - 1) {
            if (i != 0 || !flag) {
                if (!flag2 || i != slopePoints.size - 1) {
                    result.add(slopePoints[i])
                }
            }
        }
        return result
    }

    /** Sort groups by distance and set the spray status of each group's last point. */
    fun collectPaths(hashMap: HashMap<Int, ArrayList<LineSlopePoint>>): ArrayList<LineSlopePoint> {
        val pathPoints = ArrayList<LineSlopePoint>()
        val distanceMap = HashMap<Double, Int>()
        val keys: Set<Int> = hashMap.keys
        for (key in keys) {
            // computeDistance also replaces hashMap[key] with the chosen side, so lists read below
            // are the avoidance paths. Obstacles at equal distance share a key, and only the last
            // one survives.
            distanceMap[computeDistance(hashMap, key)] = key
        }
        val keys1 = distanceMap.keys
        // Ascending order puts the obstacle nearest point1 first.
        for (item in keys1.sorted()) {
            var list = hashMap[distanceMap[item]!!]!!
            // Mode 2 or 3 gives 1; any other mode gives 0.
            list[list.size - 1].sprayStatus = if (mode == 1) 0 else (if (mode == 2 || mode == 3) 1 else 0)
            pathPoints.addAll(list)
        }
        return pathPoints
    }

    /**
     * Choose the shorter side of an obstacle between two avoidance
     * waypoints and return it as a list of points.
     */
    fun shortestSide(points: ArrayList<LineSlopePoint>, obstacleIndex: Int): ArrayList<LineSlopePoint> {
        // Expects at least two points, sorted by distance; only the two nearest are used.
        val start = points[0]
        val end = points[1]
        val slopeIdx1 = LegPointUtil.findSlopeIndexOnPoint(obstacles[obstacleIndex].polySlops, start.landPoint)
        val slopeIdx2 = LegPointUtil.findSlopeIndexOnPoint(obstacles[obstacleIndex].polySlops, end.landPoint)
        val firstPoints = PointListUtils.sublistWithEndpoints(obstacles[obstacleIndex].polyPoints, slopeIdx1, slopeIdx2, start.landPoint, end.landPoint)
        // This side runs from end back to start. It is reversed below so both choices begin at
        // start.
        val secondPoints = PointListUtils.sublistWithEndpoints(obstacles[obstacleIndex].polyPoints, slopeIdx2, slopeIdx1, end.landPoint, start.landPoint)
        val perimeter1 = PolygonMath.perimeter(firstPoints)
        val perimeter2 = PolygonMath.perimeter(secondPoints)
        val result = ArrayList<LineSlopePoint>()
        // On a tie the second side is taken.
        if (perimeter1 < perimeter2) {
            result.addAll(toPoints(firstPoints))
        } else {
            secondPoints.reverse()
            result.addAll(toPoints(secondPoints))
        }
        return trimEndpoints(result)
    }

    /**
     * For each obstacle, compute all intersections with the scanning
     * line; obstacles crossed more than once are kept.
     */
    fun groupByObstacle(): HashMap<Int, ArrayList<LineSlopePoint>> {
        val collisionResults = HashMap<Int, ArrayList<LineSlopePoint>>()
        for (index in 0 until obstacles.size) {
            val polySlops = obstacles[index].polySlops
            val intersections = SlopeIntersections.intersectSegments(polySlops, point1, point2, slop, 1)
            // An obstacle with one crossing or none is skipped.
            if (intersections.size > 1) {
                collisionResults[index] = intersections
            }
        }
        return collisionResults
    }

    /** Sort intersection points by distance, compute the shorter path, return the smallest distance from point1. */
    fun computeDistance(hashMap: HashMap<Int, ArrayList<LineSlopePoint>>, index: Int): Double {
        val distanceMap = HashMap<Double, LineSlopePoint>()
        val lineSlopePoints = hashMap[index]!!
        for (item in lineSlopePoints) {
            // Points at equal distance share a key, so only the last one is kept.
            distanceMap[PolygonMath.distance(point1.landPoint, item.landPoint)] = item
        }
        val lineSlopePoints2 = ArrayList<LineSlopePoint>()
        val keys = distanceMap.keys
        for (item in keys.sorted()) {
            distanceMap[item]?.let { lineSlopePoints2.add(it) }
        }

        // Replaces the caller's group in place; collectPaths relies on this.
        hashMap[index] = shortestSide(lineSlopePoints2, index)
        val keys2 = distanceMap.keys
        // The smallest key is the crossing nearest point1; the group holds at least two points.
        return keys2.sorted()[0]
    }
}
