/*
 * Declares the contract for a map layer that shows field borders. It draws outlines, filled
 * polygons and reference edges from LatLng lists, marks single segments, and clears its drawings
 * in whole or in part. Taps and edits are passed on to the listeners it is given.
 */
package app.guide.view

import app.guide.listener.ChangeListener
import app.guide.listener.ClickListener
import app.map.tiles.coord.LatLng

/**
 * The field borders, reference edges and start points that the route screens draw and tap
 * (GuideView).
 */
interface BorderLayer {
    fun drawBorder(borderPoint: ArrayList<LatLng>)
    fun clearAll(): Boolean
    fun clearGraphics(): Boolean
    fun clearStartPoints()
    fun clearReferenceEdges()
    fun setClickListener(listener: ClickListener)
    fun drawPolygon(
        polygonImpl: FenceMapRenderer,
        guideSideIndex: ArrayList<Int>,
        borderPoints: ArrayList<ArrayList<LatLng>>,
        listener: ChangeListener
    )
    fun drawReferenceEdge(index: Int, borderPoint: ArrayList<LatLng>, listener: ChangeListener)
    fun highlightBorderSegment(borderIndex: Int, segmentIndex: Int)
}
