/*
 * Declares how a map layer draws flight paths: a stored SprayTask history, one live SprayTask at a
 * time, or LatLng segments of a given type.
 */
package app.guide.view

import app.map.tiles.coord.LatLng
import app.map.tiles.coord.SprayTask

/** The flown track and the planned route that the screens draw (MapLine). */
interface RouteLayer {
    fun addHistoryPath(historyPath: List<SprayTask>, isSpot: Boolean)
    fun addRealtimePath(flightPath: SprayTask)
    fun drawSegment(segment: ArrayList<LatLng>, type: Int)
}
