/*
 * Tests field boundaries against no-fly zones, both given as LatLng rings. One method tests a
 * single point against one ring by counting edge crossings, without the map engine. The two others
 * build a WGS84 polygon for each boundary ring and return true at the first zone ring it
 * intersects, one after widening each zone by its buffer distance and one with zones as drawn.
 */
package com.galronix.gs.online.app.ui.check

import com.esri.arcgisruntime.geometry.GeodeticCurveType
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.LinearUnit
import com.esri.arcgisruntime.geometry.LinearUnitId
import com.esri.arcgisruntime.geometry.PointCollection
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.view.Graphic
import app.map.tiles.coord.LatLng
import kotlin.math.max
import kotlin.math.min

object NoFlyZoneUtil {
    /**
     * 判断点是否在多边形内
     * @param point 检测点
     * @param points  多边形的顶点
     * @return 点在多边形内返回true, 否则返回false
     */
    fun isInsidePolygon(point: LatLng, points: List<LatLng>): Boolean {
        // Flips once for each edge crossed above the point, so an odd number of crossings leaves
        // it true.
        var inside = false
        val count = points.size
        var i = 0
        while (i < count) {
            val p1 = points[i]
            // The modulo joins the last vertex back to the first, so the ring need not repeat its
            // start. An empty list skips the loop and returns false.
            val p2 = points[(i + 1) % points.size]
            // Edges whose two ends have equal longitude are skipped, which also keeps the division
            // below from dividing by zero.
            if (p1.longitude == p2.longitude) {
                i++
                continue
            }
            if (point.longitude < min(p1.longitude, p2.longitude)) {
                i++
                continue
            }
            // The span is half-open, with min included and max excluded, so a vertex shared by two
            // edges counts for only one of them.
            if (point.longitude >= max(p1.longitude, p2.longitude)) {
                i++
                continue
            }

            // x is the edge's latitude at the point's longitude. For the square (lat,lon)
            // (0,0),(0,2),(2,2),(2,0) and point (1,1), edge (2,2)→(2,0) gives x = 2 > 1 and flips,
            // and edge (0,0)→(0,2) gives x = 0. The others are skipped, so the result is true.
            val x =
                ((point.longitude - p1.longitude) * (p2.latitude - p1.latitude) / (p2.longitude - p1.longitude)
                        + p1.latitude)
            if (x > point.latitude) {
                inside = !inside
            }
            ++i
        }
        return inside
    }

    /**
     * @throws IllegalAccessError 入参数据小于1,抛出异常
     */
    fun isApproachingNoFlyZone(
        borderPoints: ArrayList<ArrayList<LatLng>>,
        noFlyZonePoints: ArrayList<ArrayList<LatLng>>
    ): Boolean {
        // An empty boundary list throws IllegalAccessError, while an empty noFlyZonePoints list
        // returns false.
        if (borderPoints.isEmpty())
            throw IllegalAccessError("The filed data cannot be null and cannot be less than 3 points!")

        val pointCollection = PointCollection(SpatialReferences.getWgs84())

        for (borderPointList in borderPoints) {
            // 每个边界单独成面
            pointCollection.clear()
            for (point in borderPointList) {
                pointCollection.add(point.longitude, point.latitude)
            }
            val borderPointPolygon = Polygon(pointCollection)
            val borderPointGraphic = Graphic(borderPointPolygon)
            val borderPointGeometry = borderPointGraphic.geometry

            for (noFlyZoneList in noFlyZonePoints) {
                pointCollection.clear()
                // The buffer radius in metres is read from the zone's first point. An empty zone
                // ring makes first() throw NoSuchElementException.
                val radius = noFlyZoneList.first().bufferDistance
                for (point in noFlyZoneList) {
                    pointCollection.add(point.longitude, point.latitude)
                }
                val noFlyZonePolygon = Polygon(pointCollection)
                // Geodesic buffering widens the zone by the radius along the earth's surface, so a
                // boundary within that distance also counts as a hit.
                val noFlyZoneGraphic = GeometryEngine.bufferGeodetic(
                    noFlyZonePolygon, radius,
                    LinearUnit(LinearUnitId.METERS), Double.NaN, GeodeticCurveType.GEODESIC
                )
                if (GeometryEngine.intersects(borderPointGeometry, noFlyZoneGraphic))
                    return true
            }
        }
        return false
    }

    /**
     * @return 相交返回true, 不相交返回false
     * @throws Throwable 入参异常,抛出异常
     */
    fun isIntersects(
        borderPoints: ArrayList<ArrayList<LatLng>>,
        noFlyZonePoints: ArrayList<ArrayList<LatLng>>
    ): Boolean {
        if (borderPoints.isEmpty())
            // Here an empty boundary list throws a plain Throwable instead of IllegalAccessError.
            throw Throwable("The filed data cannot be null and cannot be less than 3 points!")

        val pointCollection = PointCollection(SpatialReferences.getWgs84())
        for (borderPointList in borderPoints) {
            // 每个边界单独成面
            pointCollection.clear()
            for (point in borderPointList) {
                pointCollection.add(point.longitude, point.latitude)
            }
            val borderPointPolygon = Polygon(pointCollection)
            val borderPointGraphic = Graphic(borderPointPolygon)
            val borderPointGeometry = borderPointGraphic.geometry

            for (noFlyZoneList in noFlyZonePoints) {
                // Zones with fewer than three points are skipped, not rejected.
                if (noFlyZoneList.size >= 3) {
                    pointCollection.clear()
                    for (point in noFlyZoneList) {
                        pointCollection.add(point.longitude, point.latitude)
                    }
                    val noFlyZonePolygon = Polygon(pointCollection)
                    // Zones are not buffered here, so only real overlap or touching returns true.
                    if (GeometryEngine.intersects(borderPointGeometry, noFlyZonePolygon))
                        return true
                }
            }
        }
        return false
    }

}
