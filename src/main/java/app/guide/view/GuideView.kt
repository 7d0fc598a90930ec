/*
 * Draws field borders, start-point markers and reference edges on ArcGIS graphics overlays, and
 * turns taps and drags on the map into listener callbacks. drawPolygon and drawReferenceEdge draw
 * every border segment as a wide transparent line that acts as a tap target, and record its
 * (border, segment) pair in indexedPairs under the graphic's hashCode; the chosen reference
 * segment also gets a yellow line stored in textGraphicsById. drawBorder puts blue markers into
 * selectedGraphics. The TouchListener installed in init identifies tapped graphics asynchronously
 * and looks them up in these inherited GraphicCache collections, so a tap only yields a callback
 * after the matching draw call has filled them.
 */
package app.guide.view

import android.content.Context
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import app.map.layers.GraphicCache
import app.map.layers.ResourceStrings
import app.map.layers.ScaleUtil
import app.map.tiles.coord.LatLng
import app.guide.listener.ChangeListener
import app.guide.listener.ClickListener
import app.guide.listener.StartPointListener
import app.guide.listener.ToggleListener
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.PointCollection
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol
import timber.log.Timber
import kotlin.math.sqrt

class GuideView(
    mapView: MapView,
    overlayField: GraphicsOverlay,
    overlayObstacles: GraphicsOverlay,
    overlayPath: GraphicsOverlay,
    overlayReferenceEdge: GraphicsOverlay,
    overlayMarker: GraphicsOverlay,
    overlaySn: GraphicsOverlay,
    overlayNoFlyZone: GraphicsOverlay,
    overlayNoFlyZoneBuffer: GraphicsOverlay,
) : GraphicCache(), BorderLayer {
    private val mMapView: MapView
    private val fieldOverlay: GraphicsOverlay
    private val obstaclesOverlay: GraphicsOverlay
    private val pathOverlay: GraphicsOverlay
    private val referenceEdgeOverlay: GraphicsOverlay
    private val snOverlay: GraphicsOverlay
    private val markerOverlay: GraphicsOverlay

    private var changeListener: ChangeListener? = null
    private var clickListener: ClickListener? = null
    private var toggleListener: ToggleListener? = null
    private var startPointListener: StartPointListener? = null

    /**
     * Pixel coordinates from the last ACTION_DOWN and ACTION_UP that onTouch saw. The drag length
     * is measured from the down pair.
     */
    private var upY: Float = 0.toFloat()
    private var upX: Float = 0.toFloat()
    private var downX: Float = 0.toFloat()
    private var downY: Float = 0.toFloat()

    /**
     * Compared with the converted drag distance in onTouch. A distance at or above this value is
     * reported to onToggle as true.
     */
    private var threshold: Int = 50

    init {
        mMapView = mapView
        fieldOverlay = overlayField
        obstaclesOverlay = overlayObstacles
        pathOverlay = overlayPath
        referenceEdgeOverlay = overlayReferenceEdge
        markerOverlay = overlayMarker
        snOverlay = overlaySn
        // Replaces whatever touch listener the map view had before. Taps and drags reach this
        // class only through this listener.
        mapView.setOnTouchListener(TouchListener(mapView.context, mapView))
    }

    /**
     * Clears the previous start-point markers first, so repeated calls do not stack them. Then it
     * adds one blue 12-pixel circle per point, in list order. The local borderPoint inside the
     * loop shadows the parameter.
     */
    override fun drawBorder(borderPoint: ArrayList<LatLng>) {
        clearStartPoints()
        for (latLng2 in borderPoint) {
            val borderPoint = Point(latLng2.longitude, latLng2.latitude, SpatialReferences.getWgs84())
            val borderGraphic = Graphic(
                borderPoint,
                SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.BLUE, 12f)
            )
            // A marker's position in selectedGraphics equals its point's index in the input list.
            // The tap handler reports that position through onStartPointSelected.
            selectedGraphics.add(borderGraphic)
        }
        referenceEdgeOverlay.graphics.addAll(selectedGraphics)
    }

    /**
     * Empties the overlays first, then every cached collection. It returns false only if clearing
     * a collection throws; an exception inside clearGraphics is logged there and does not reach
     * this method.
     */
    override fun clearAll(): Boolean {
        clearGraphics()
        return try {
            editing = false
            pointsById.clear()
            fillGraphics.clear()
            routeGraphics.clear()
            routePoints.clear()
            areaGraphics.clear()
            trackGraphics.clear()
            trackPoints.clear()
            lineGraphics.clear()
            linePoints.clear()
            ringGraphics.clear()
            selectionGraphics.clear()
            selectionPoints.clear()
            dotGraphics.clear()
            labelGraphicsById.clear()
            dirtyGraphics.clear()
            queuedGraphics.clear()
            staleGraphics.clear()
            removedGraphics.clear()
            addedGraphics.clear()
            changedGraphics.clear()
            visibleGraphics.clear()
            highlightedGraphics.clear()
            pointGroups.clear()
            actionQueue.clear()
            lineGroups.clear()
            polygonGroups.clear()
            // This is a new list rather than a clear, so any other holder of the old indexList
            // keeps the old contents.
            indexList = ArrayList()
            snapPoints.clear()
            sourcePoints.clear()
            ringPoints.clear()
            bufferPoints.clear()
            bufferRings.clear()
            textGraphicsById.clear()
            indexedPairs.clear()
            graphicsBatch.clear()
            offsetValues.clear()
            selectedGraphics.clear()
            true
        } catch (e: Exception) {
            Timber.d(e, "Clear All Exception:" + e.message)
            false
        }
    }

    /**
     * Returns true even when clearing an overlay threw, because the exception is only logged.
     */
    override fun clearGraphics() : Boolean{
        try {
            fieldOverlay.graphics.clear()
            obstaclesOverlay.graphics.clear()
            pathOverlay.graphics.clear()
            referenceEdgeOverlay.graphics.clear()
            snOverlay.graphics.clear()
            markerOverlay.graphics.clear()
        }catch (e:Exception){
            Timber.d(e, "Clear Graphic Exception:" + e.message)
        }
        return true
    }

    /**
     * The markers must be removed from the overlay before the list is cleared. After the clear
     * there would be nothing left to remove.
     */
    override fun clearStartPoints() {
        referenceEdgeOverlay.graphics.removeAll(selectedGraphics)
        selectedGraphics.clear()
    }

    /**
     * Removes the yellow reference edges and the transparent tap targets, then the start points.
     */
    override fun clearReferenceEdges() {
        for (entry in textGraphicsById.entries) {
            val graphic = entry.value
            referenceEdgeOverlay.graphics.remove(graphic)
        }
        referenceEdgeOverlay.graphics.removeAll(graphicsBatch)
        textGraphicsById.clear()
        graphicsBatch.clear()
        clearStartPoints()
    }


    override fun setClickListener(listener:ClickListener){
        clickListener = listener
    }

    /**
     * Redraws the reference edge and tap targets for several borders at once. guideSideIndex[i] is
     * the segment of border i drawn in yellow. An index of -1, or one at or past the ring's point
     * count, matches no segment, so that border gets no yellow edge.
     */
    override fun drawPolygon(
        polygonImpl: FenceMapRenderer,
        guideSideIndex: ArrayList<Int>,
        borderPoints: ArrayList<ArrayList<LatLng>>,
        listener: ChangeListener
    ) {
        this.changeListener = listener
        // The listener has already been stored before this early return. An empty input only shows
        // a toast and leaves the overlays untouched.
        if (borderPoints.isEmpty()) {
            Toast.makeText(mMapView.context, ResourceStrings.parameter_invalid, Toast.LENGTH_SHORT)
                .show()
            return
        }
        // This mutates the caller's list. When the sizes differ, one 0 is appended per border. For
        // example, an empty index list with two borders becomes [0, 0], which marks segment 0 of
        // each border.
        if (guideSideIndex.size != borderPoints.size) {
            for (pointList: ArrayList<LatLng> in borderPoints) {
                guideSideIndex.add(0)
            }
        }

        this.changeListener = listener
        indexList.clear()
        indexList.addAll(guideSideIndex)

        if (textGraphicsById.isNotEmpty()) {
            for (entry in textGraphicsById.entries) {
                val graphic = entry.value
                referenceEdgeOverlay.graphics.remove(graphic)
            }
            textGraphicsById.clear()
        }
        // Old field graphics listed in dirtyGraphics are taken off the field overlay before
        // polygonImpl.drawBorders runs.
        fieldOverlay.graphics.removeAll(dirtyGraphics)
        polygonImpl.drawBorders(borderPoints)

        if (graphicsBatch.isNotEmpty()) {
            for (graphic in graphicsBatch) {
                referenceEdgeOverlay.graphics.remove(graphic)
            }
            graphicsBatch.clear()
        }

        // 将多边形视为闭合
        val closedBorders = ArrayList<ArrayList<LatLng>>()
        for (i in 0 until borderPoints.size) {
            // Closes a copy of each ring by appending its first point; the caller's lists stay as
            // given. For example, a square of 4 points becomes 5 and yields 4 segments.
            closedBorders.add(ArrayList(borderPoints[i]).apply { add(this[0]) })
        }

        // 渲染至地图
        for (i in 0 until closedBorders.size) {
            // Each ring must hold at least one point, or the closing step above throws on this[0].
            // A ring of n points yields n segments. The last segment runs from point n-1 back to
            // point 0.
            for (j in 0 until closedBorders[i].size - 1) {
                val borderBegin = closedBorders[i][j]
                val borderEnd = closedBorders[i][j + 1]
                val pointCollection = PointCollection((SpatialReferences.getWgs84()))
                pointCollection.add(borderBegin.longitude, borderBegin.latitude)
                pointCollection.add(borderEnd.longitude, borderEnd.latitude)

                //画参考线
                if (guideSideIndex[i] == j) {
                    val referenceEdge = Graphic(
                        Polyline(pointCollection),
                        SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.YELLOW, 2f)
                    )
                    referenceEdgeOverlay.graphics.add(referenceEdge)
                    textGraphicsById[i] = referenceEdge
                }
                // Color.TRANSPARENT at width 20 makes an invisible but wide line. A tap identified
                // near a segment lands on this graphic, not only on the thin yellow line.
                val graphic = Graphic(
                    Polyline(pointCollection),
                    SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.TRANSPARENT, 20f)
                )
                referenceEdgeOverlay.graphics.add(graphic)
                graphicsBatch.add(graphic)

                // The tap handler uses this mapping to report (border, segment) to
                // ChangeListener.onChange. The yellow edges and the markers get no entry, so the
                // handler skips them.
                indexedPairs[graphic.hashCode()] = Pair(i, j)
            }
        }
    }

    fun setStartPointListener(listener: StartPointListener) {
        this.startPointListener = listener
    }

    /**
     * Single-border form of drawPolygon. It replaces any existing yellow edge and tap targets,
     * lifts the start-point markers, and then draws segment index in yellow.
     */
    override fun drawReferenceEdge(
        index: Int,
        borderPoint: ArrayList<LatLng>,
        listener: ChangeListener
    ) {
        this.changeListener = listener
        var referenceEdge = index
        // Index -1 is checked as 0, so it passes validation when the border has at least 3 points.
        // The loop below still compares i with the raw -1, so no segment turns yellow and only tap
        // targets are drawn.
        if (index == -1) {
            referenceEdge = 0
        }
        if (referenceEdge < -1 || referenceEdge > borderPoint.size - 1 || borderPoint.size < 3) {
            Toast.makeText(
                mMapView.context,
                ResourceStrings.reference_edge_data_illegal,
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        indexList.clear()
        // The raw index is stored, so -1 stays -1 here.
        indexList.add(index)

        // The closing point is appended to this copy, so the caller's list is not modified.
        val pointList = ArrayList(borderPoint)
        // Only one border exists here, so its yellow edge is stored under key 0. Every tap target
        // maps to border 0 in onChange.
        val key = 0

        // 如果已经渲染一条参考边
        if (textGraphicsById[key] != null) {
            val graphic = textGraphicsById[key]
            referenceEdgeOverlay.graphics.remove(graphic)
            textGraphicsById.remove(key)
        }

        if (graphicsBatch.isNotEmpty()) {
            for (graphic in graphicsBatch) {
                referenceEdgeOverlay.graphics.remove(graphic)
            }
            graphicsBatch.clear()
        }
        // 重新添加起始点，使其位于最上层
        for (graphic in selectedGraphics) {
            if (referenceEdgeOverlay.graphics.contains(graphic)) {
                referenceEdgeOverlay.graphics.remove(graphic)
            }
            referenceEdgeOverlay.graphics.add(graphic)
        }

        // 将多边形视为闭合
        pointList.add(pointList[0])
        // 渲染至地图
        for (i in 0 until pointList.size - 1) {
            val currentBegin = pointList[i]
            val currentEnd = pointList[i + 1]

            val pointCollection = PointCollection((SpatialReferences.getWgs84()))
            pointCollection.add(currentBegin.longitude, currentBegin.latitude)
            pointCollection.add(currentEnd.longitude, currentEnd.latitude)

            //画参考线
            if (i == index) {
                val referenceEdge = Graphic(
                    Polyline(pointCollection),
                    SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.YELLOW, 2f)
                )
                referenceEdgeOverlay.graphics.add(referenceEdge)
                textGraphicsById[key] = referenceEdge
            }
            val graphic = Graphic(
                Polyline(pointCollection),
                SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.TRANSPARENT, 20f)
            )
            referenceEdgeOverlay.graphics.add(graphic)
            graphicsBatch.add(graphic)

            indexedPairs[graphic.hashCode()] = Pair(key, i)
        }
    }

    /**
     * Moves the yellow edge of one border to segmentIndex. It uses pointGroups, not the lists
     * passed to the draw methods. A borderIndex outside pointGroups is ignored, but segmentIndex
     * must lie in 0 until the border's size, or the lookup throws.
     */
    override fun highlightBorderSegment(borderIndex: Int, segmentIndex: Int) {
        if (borderIndex < 0 || borderIndex > pointGroups.size - 1) {
            return
        }
        var referenceEdge = textGraphicsById[borderIndex]
        if (referenceEdge != null) {
            referenceEdgeOverlay.graphics.remove(referenceEdge)
        }

        val borderPoints = pointGroups[borderIndex]
        val pointCollection = PointCollection((SpatialReferences.getWgs84()))
        pointCollection.add(borderPoints[segmentIndex].longitude, borderPoints[segmentIndex].latitude)
        // The last segment wraps around. On a 4-point border, segmentIndex 3 joins point 3 to
        // point 0.
        if (segmentIndex == borderPoints.size - 1) {
            pointCollection.add(borderPoints[0].longitude, borderPoints[0].latitude)
        } else {
            pointCollection.add(borderPoints[segmentIndex + 1].longitude, borderPoints[segmentIndex + 1].latitude)
        }
        referenceEdge = Graphic(
            Polyline(pointCollection),
            SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.YELLOW, 2f)
        )
        referenceEdgeOverlay.graphics.add(referenceEdge)
        // The new yellow edge replaces the old one under the same border key, so a later call
        // removes it in turn.
        textGraphicsById[borderIndex] = referenceEdge
    }


    /**
     * Extends the map view's default touch handling, so panning and zooming keep working alongside
     * the tap and drag callbacks.
     */
    inner class TouchListener(context: Context, mapView: MapView) : DefaultMapViewOnTouchListener(context, mapView) {

        /**
         * Starts two identify operations at the same tap position. Both use a tolerance of 0 and
         * ignore popups. Their results arrive later on done listeners, in no order that this code
         * depends on.
         */
        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            try {
                val x = e!!.x.toInt()
                val y = e.y.toInt()
                val clickPoint = android.graphics.Point(x, y)
                val overlayFieldIdentifyFuture =
                    this@GuideView.mMapView.identifyGraphicsOverlayAsync(fieldOverlay, clickPoint, 0.0, false)
                overlayFieldIdentifyFuture.addDoneListener {
                    // Runs when the identify finishes, after onSingleTapConfirmed has returned, so
                    // the surrounding try does not catch a failed identify: it is caught here.
                    val identifyGraphicsOverlayResult = try {
                        overlayFieldIdentifyFuture.get()
                    } catch (e: Exception) {
                        Timber.d(e, "identify field exception:" + e.message)
                        return@addDoneListener
                    }
                    val identifiedGraphics = identifyGraphicsOverlayResult.graphics
                    // Each hit field graphic is looked up in offsetValues by hashCode. A missing
                    // entry makes the !! throw. That exception is caught per graphic, so the
                    // remaining hits are still processed.
                    for (graphic in identifiedGraphics) {
                        try {
                            if (clickListener != null) {
                                clickListener!!.onClick(offsetValues[graphic.hashCode()]!!)
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }

                    }
                }

                // At most 3 graphics are returned here. The limit bounds how many segments one tap
                // can report in the loop below.
                val overlayReferenceEdgeIdentifyFuture =
                    this@GuideView.mMapView.identifyGraphicsOverlayAsync(referenceEdgeOverlay, clickPoint, 0.0, false, 3)
                overlayReferenceEdgeIdentifyFuture.addDoneListener {
                    // get back the result
                    val identifyGraphicsOverlayResult = try {
                        overlayReferenceEdgeIdentifyFuture.get()
                    } catch (e: Exception) {
                        Timber.d(e, "identify guides side exception:" + e.message)
                        return@addDoneListener
                    }
                    // get access to resulting graphics
                    val identifiedGraphics = identifyGraphicsOverlayResult.graphics
                    for (graphic in identifiedGraphics) {
                        // 点击到起始点
                        if (selectedGraphics.contains(graphic)) {
                            // A tapped start-point marker turns yellow. The other markers leave
                            // the overlay but stay in selectedGraphics, so clearStartPoints can
                            // still remove them later.
                            graphic.symbol =
                                SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.YELLOW, 12f)
                            referenceEdgeOverlay.graphics.removeAll(selectedGraphics.filter { it != graphic })
                            // The index is the marker's position in selectedGraphics. Handling
                            // stops after the first marker, so the remaining hits are ignored.
                            startPointListener?.onStartPointSelected(selectedGraphics.indexOf(graphic))
                            return@addDoneListener
                        }
                        // 点击到围栏
                        else {
                            // Hits without a recorded pair, such as the yellow edge lines, are
                            // skipped.
                            val borderGuideSide = indexedPairs[graphic.hashCode()] ?: continue
                            Timber.e("click hash code------>" + graphic.hashCode() + "----->borderIndex:" + borderGuideSide.first + "second:" + borderGuideSide.second)
                            changeListener?.onChange(borderGuideSide.first, borderGuideSide.second)
                            // With fewer than two start points, only the first segment hit is
                            // reported. With two or more, every segment among the returned hits is
                            // reported.
                            if (selectedGraphics.size < 2) {
                                break
                            }else{
                                continue
                            }

                        }
                    }
                }
            } catch (e1: Exception) {
                Timber.d(e1, "click guides side exception:" + e1.message)
            }

            // The tap is always reported as consumed, including when the identify setup throws.
            return true
        }


        /**
         * Only ACTION_DOWN and ACTION_UP are handled. On up, the straight-line pixel distance from
         * the last down point is converted with the current map scale before it is passed to
         * onToggle.
         */
        override fun onTouch(view: View?, event: MotionEvent?): Boolean {
            event?.let {
                when (it.action) {
                    MotionEvent.ACTION_DOWN -> {
                        downX = it.x
                        downY = it.y
                    }
                    MotionEvent.ACTION_UP -> {
                        upX = it.x
                        upY = it.y
                        // For example, down at (0, 0) and up at (30, 40) gives sqrt(900 + 1600) =
                        // 50 pixels, which ScaleUtil.toMeters then converts.
                        val dounle =
                            sqrt(((it.x - downX) * (it.x - downX) + (it.y - downY) * (it.y - downY)).toDouble())
                        val distance = ScaleUtil.toMeters(this@GuideView.mMapView.context, dounle, mMapView.mapScale)
                        // The distance is truncated to an Int for the callback, but the comparison
                        // uses the unrounded value.
                        toggleListener?.onToggle(distance >= threshold, distance.toInt())
                    }
                }
            }
            // Delegating to the default listener keeps map navigation and tap detection working.
            // Without this call, onSingleTapConfirmed would not fire.
            return super.onTouch(view, event)
        }

    }
}
