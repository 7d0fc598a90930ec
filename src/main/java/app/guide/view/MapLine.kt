/*
 * Draws a flight on three ArcGIS graphics overlays: track lines and spot markers on the path
 * overlay, index labels on the spot overlay, and planned segments with spray points on the field
 * overlay. Tasks are kept in actionQueue. addHistoryPath replaces its contents, addRealtimePath
 * appends to it, and a task whose level is lower than the queue's last makes addRealtimePath
 * redraw every line from the sorted queue. Each graphic added is also recorded in a tracking list
 * (removedGraphics, hiddenGraphics, changedGraphics, visibleGraphics or addedGraphics), so
 * clearFlight and drawSegment can remove what they drew. A SprayTask's width and rate are used as
 * x and y in WGS84.
 */
package app.guide.view

import android.graphics.Color
import app.map.layers.GraphicCache
import app.map.layers.GraphicFactory
import app.map.tiles.coord.LatLng
import app.map.tiles.coord.SprayTask
import timber.log.Timber
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.PointCollection
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol
import com.esri.arcgisruntime.symbology.TextSymbol

class MapLine(
    overlayField: GraphicsOverlay,
    overlayPath: GraphicsOverlay,
    overlaySn: GraphicsOverlay,
    markerImpl: RouteMarkers,
) : GraphicCache(), RouteLayer {

    private val fieldOverlay = overlayField
    private val pathOverlay = overlayPath
    private val spotOverlay = overlaySn
    private val marker = markerImpl
    val tag = "MapLineImpl"
    /**
     * Copy of the last non-empty segment passed to drawSegment, read by getSegmentPoint.
     */
    val segments = ArrayList<LatLng>() // 当前航段的航路点

    /**
     * 加载历史轨迹
     */
    override fun addHistoryPath(historyPath: List<SprayTask>, isSpot: Boolean) {
        editing = true
        Timber.e("addHistoryPath::historyPath=${historyPath.size},isSpot=${isSpot}")
        // Lists of zero or one task draw nothing, although editing has already been set.
        if (historyPath.isEmpty() || historyPath.size == 1) return
        // Only earlier history and realtime lines are removed here; spot markers and index labels
        // stay on their overlays.
        removedGraphics.forEach { pathOverlay.graphics.remove(it) }
        removedGraphics.clear()
        actionQueue.clear()
        actionQueue.addAll(historyPath)
        val polyline = PointCollection(SpatialReferences.getWgs84())
        // Taken from the input list before sorting, so the first comparison is against the input's
        // second task.
        var lastPoint = historyPath[1]

        // Only non-spot histories are sorted by level; spot histories keep their input order.
        if (!isSpot && actionQueue.size > 1)
            actionQueue.sortWith(HistoryTimeComparator())
        // A task at the same position as lastPoint, or with rate 0.0, is skipped and does not move
        // lastPoint.
        actionQueue.forEachIndexed { index, point ->
            if ((lastPoint.rate == point.rate && lastPoint.width == point.width) || (point.rate == 0.0)) return@forEachIndexed

            // In spot mode a task with duration 1 becomes a yellow marker and leaves lastPoint
            // unchanged, so the next line starts from the last drawn track point.
            if (isSpot && isSpot(point)) {
                addSpot(point.width, point.rate)
            } else {
                // After the reset below, the collection holds the previous end point, so each
                // graphic is a two-point segment; for the first drawn task it holds only this
                // point.
                polyline.add(point.width, point.rate)
                // The colour comes from the segment's start task and is checked in this order:
                // enabled gives transparent, sortieNumber 11 gives magenta rgb(240, 80, 255),
                // active gives yellow, anything else gives green, so an enabled and active task is
                // transparent.
                var color = when {
                    lastPoint.enabled -> Color.TRANSPARENT
                    lastPoint.sortieNumber == 11 -> Color.rgb(240, 80, 255)

                    lastPoint.active -> Color.YELLOW
                    else -> Color.GREEN
                }
                val polylineGraphic = GraphicFactory.createLine(polyline, color, 1.0f)
                this.pathOverlay.graphics.add(polylineGraphic)
                // Because of the equality test, this applies when neither end task is spraying and
                // the current task is not enabled.
                if (!point.enabled && !point.spraying && lastPoint.spraying == point.spraying) {
                    polylineGraphic.zIndex = 999
                }
                removedGraphics.add(polylineGraphic)
                // The collection is reset to the current point so the next segment starts where
                // this one ends.
                polyline.clear()
                polyline.add(point.width, point.rate)
                // The label shows the index in actionQueue after any sorting, for example 4 for
                // the fifth queued task.
                if (loaded) {
                    var numText = "${index}"
                    val textGraphic1 =
                        GraphicFactory.createTextGraphic(point.rate, point.width, 10f, numText, Color.WHITE)
                    spotOverlay.graphics.add(textGraphic1)
                    changedGraphics.add(textGraphic1)
                }
                lastPoint = point
            }
        }

    }

    /**
     * 绘制两点之间的轨迹线
     */
    fun addPath(lastSprayTask: SprayTask, sprayTask: SprayTask, isSpot: Boolean = true) {
        // A line is drawn only when neither end task is a spot (duration 1).
        if (!isSpot(lastSprayTask) && !isSpot(sprayTask)) {
            Timber.e("${tag}addPath::latitude=${lastSprayTask.rate},longitude=${lastSprayTask.width}")
            val polyline = PointCollection(SpatialReferences.getWgs84())
            polyline.add(lastSprayTask.width, lastSprayTask.rate)

            // Same colour order as the history path, except that there is no transparent case for
            // enabled tasks.
            val color = when {
                lastSprayTask.sortieNumber == 11
                -> Color.rgb(240, 80, 255)

                lastSprayTask.active
                -> Color.YELLOW

                else
                -> Color.GREEN
            }

            polyline.add(sprayTask.width, sprayTask.rate)
            val polylineGraphic = GraphicFactory.createLine(polyline, color)
            this.pathOverlay.graphics.add(polylineGraphic)
            // Raised to zIndex 999 whenever the start task is not spraying, whatever the end
            // task's state.
            if (!lastSprayTask.spraying) {
                polylineGraphic.zIndex = 999
            }
            removedGraphics.add(polylineGraphic)
        }
    }

    /**
     * The first task is only stored; each later task is compared by level with the queue's last
     * task.
     */
    override fun addRealtimePath(flightPath: SprayTask) {
        // 如果最后一个点的时间戳大于当前点的时间戳 说明时间戳乱了 重新排序
        if (actionQueue.isEmpty()) {
            // 添加数据
            actionQueue.add(flightPath)
            return
        }
        // True when the task is out of order: with a last level of 50, a new level of 40 gives
        // true and a full redraw, while 60 gives false and one new line.
        val isTimeValid = flightPath.level < actionQueue.last.level
        Timber.e(
            "${tag}addRealtimePath::FlightPath.sparyStatus=${flightPath.active};isTimeValid=${isTimeValid},timestamp=${flightPath.level},last.timestamp=${actionQueue.last.level}"
        )
        if (isTimeValid) {
            // 收到的点有问题，重新排序，重新绘制
            // 清空原点和线
            pathOverlay.graphics.clear()
            // 按照时间戳大小加入集合
            actionQueue.add(flightPath)
            if (actionQueue.size > 1)
                actionQueue.sortWith(RealtimeTimeComparator())
            // Each consecutive pair redraws one line and a spot marker for the pair's first task;
            // false keeps addSpotPath from appending duplicates to the queue.
            actionQueue.zipWithNext().forEach {
                addPath(it.first, it.second, false)
                addSpotPath(it.first, false)
            }
        } else {
            // The line is drawn before the append so that last still refers to the previous task.
            val lastItem = actionQueue.last
            addPath(lastItem, flightPath)
            // 添加数据
            actionQueue.add(flightPath)
        }
    }

    /**绘制段落net*/
    override fun drawSegment(segment: ArrayList<LatLng>, type: Int) {
        // An empty segment leaves segments and every overlay unchanged.
        if (segment.isEmpty()) return
        segments.clear()
        segments.addAll(segment)

        // Index labels from the previous call are removed only while drawing is true, the same
        // condition that creates them below.
        if (drawing) {
            //删除航路点序号
            spotOverlay.graphics.removeAll(visibleGraphics)
            visibleGraphics.clear()
        }

        //删除轨迹图层上的点
        if (hiddenGraphics.isNotEmpty()) {
            // Spot markers made by addSpot are removed each time a segment is drawn.
            pathOverlay.graphics.removeAll(hiddenGraphics); hiddenGraphics.clear()
        }

        // lineGroups is reset to this segment only when field graphics from an earlier call exist.
        if (addedGraphics.isNotEmpty()) {
            // 清除地图上所有状态点
            fieldOverlay.graphics.removeAll(addedGraphics)
            // 数据清空
            addedGraphics.clear()
            lineGroups.clear()
            //将当前航段数据存储
            lineGroups.add(segment)
        }

        // The start marker always goes at the segment's first point, with index 0.
        lastPoint = segment.first()
        marker.setStartPoint(0, lastPoint!!.latitude, lastPoint!!.longitude)

        // Type 1 removes the trail marker; any other type puts it at the segment's last point.
        if (type != 1) {
            firstPoint = segment.last()
            marker.setTrailPoint(0, firstPoint!!.latitude, firstPoint!!.longitude)
        } else {
            marker.removeTrailPoint(0)
        }

        // 绘制航路点和路径线
        val polyline = PointCollection(SpatialReferences.getWgs84())
        val polylineSymbol = SimpleLineSymbol(
            SimpleLineSymbol.Style.SOLID, Color.rgb(161, 27, 108), 1f
        )
        // ArcGIS points take x before y, so longitude comes first.
        segment.forEachIndexed { index, point ->
            polyline.add(point.longitude, point.latitude)
            //航路点序号显示
            if (drawing) {
                val circleGraphic = Graphic(
                    Point(point.longitude, point.latitude, SpatialReferences.getWgs84()),
                    TextSymbol(
                        6f, index.toString(), Color.WHITE,
                        TextSymbol.HorizontalAlignment.CENTER,
                        TextSymbol.VerticalAlignment.MIDDLE
                    )
                )
                spotOverlay.graphics.add(circleGraphic)
                visibleGraphics.add(circleGraphic)
            }
            // Circles for points with sprayStatus are drawn only for type 1 segments.
            if (type == 1 && point.sprayStatus) {
                val circleGraphic = Graphic(
                    Point(point.longitude, point.latitude, SpatialReferences.getWgs84()),
                    SimpleMarkerSymbol(
                        SimpleMarkerSymbol.Style.CIRCLE, Color.rgb(161, 27, 108), 8f
                    )
                )
                fieldOverlay.graphics.add(circleGraphic)
                addedGraphics.add(circleGraphic)
            }
        }

        val polylineGraphic = Graphic(Polyline(polyline), polylineSymbol)
        fieldOverlay.graphics.add(polylineGraphic)
        addedGraphics.add(polylineGraphic)

    }

    /**
     * Draws a marker only for a spot task, and appends the task to actionQueue only when isSpot is
     * true.
     */
    fun addSpotPath(sprayTask: SprayTask, isSpot: Boolean = true) {
        val isAddSpot = isSpot(sprayTask)
        Timber.e("${tag}addPath::isAddSpot:${isAddSpot};sparyStatus=${sprayTask.active},speed=${sprayTask.mode},latitude=${sprayTask.rate},longitude=${sprayTask.width}")
        if (!isAddSpot) return
        addSpot(sprayTask.width, sprayTask.rate)
        if (isSpot) {
            actionQueue.add(sprayTask)
        }
    }


    /**
     * A task counts as a spot only when duration is exactly 1.
     */
    fun isSpot(sprayTask: SprayTask) = sprayTask.duration == 1

    fun addSpot(longitude: Double, latitude: Double) {
        // 创建一个黄色的圆形标记符号
        val pointSymbol = SimpleMarkerSymbol(
            SimpleMarkerSymbol.Style.CIRCLE, // 设置为圆形
            Color.YELLOW,                    // 设置颜色为黄色
            8f                               // 设置标记的大小
        )

        // 创建点图形并将其添加到图层中
        val pointGraphic = Graphic(
            Point(longitude, latitude, SpatialReferences.getWgs84()), // 点的位置
            pointSymbol // 点的符号
        )

        pathOverlay.graphics.add(pointGraphic)
        // Tracked in hiddenGraphics so that drawSegment and clearFlight can remove it.
        hiddenGraphics.add(pointGraphic)
    }

    /**
     * Clears the flight drawn so far (MainActivity, on leaving the field panel): its path lines,
     * spot markers, point numbers and queued points.
     */
    fun clearFlight() {
        // Field overlay graphics, visibleGraphics labels and segments are left in place.
        pathOverlay.graphics.removeAll(removedGraphics); removedGraphics.clear()
        pathOverlay.graphics.removeAll(hiddenGraphics); hiddenGraphics.clear()
        spotOverlay.graphics.removeAll(changedGraphics); changedGraphics.clear()
        actionQueue.clear()
    }

    //按索引取规划航点，越界时返回 null
    fun getSegmentPoint(index: Int): LatLng? {
        Timber.e("updatePlanSpotSymbol::index=${index},size=${segments.size}")
        // Indexes at or above the size return null, for example index 3 with three stored points.
        if (segments.size > index) {
            return segments[index]
        }
        return null
    }
}
