/*
 * Polygon vertices with their per-edge slopes, which genObstacleList fills from the same points.
 */
package com.galronix.app.gs.lib.routeplan.bean

class PolyAttr {
    val polyPoints: ArrayList<LandPoint> = ArrayList()
    val polySlops = ArrayList<LineSlope>()
}
