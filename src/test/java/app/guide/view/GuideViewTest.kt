/*
 * Robolectric tests of the guide view's reference-edge picking, drawn through an OverlayManager on
 * a real MapView. The first test lays the view out, centres it on a square field, turns a map
 * position on the east edge into a screen x and sends a tap there. It then checks that the
 * ChangeListener receives border 0 and segment 1. The other tests draw the same border twice, or
 * after clearAll, and check two things: the caller's point list keeps its four points, and cleared
 * start points do not reappear in the overlays.
 */
package app.guide.view

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.test.core.app.ApplicationProvider
import app.guide.listener.ChangeListener
import app.map.layers.BasemapConfig
import app.map.layers.OverlayManager
import app.map.tiles.coord.LatLng
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.view.MapView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Picking a field's reference edge by tapping it on the map (the route screen's onChange). */
@RunWith(RobolectricTestRunner::class)
class GuideViewTest {
    @Test
    fun tappingAnEdgeReportsItsBorderAndSegment() {
        val mapView = MapView(ApplicationProvider.getApplicationContext())
        // The view needs a size before the screen-to-map conversion works. A 1000 by 1000 layout
        // puts the viewpoint centre at pixel (500, 500).
        mapView.layout(0, 0, 1000, 1000)
        val graphic = OverlayManager(mapView.context, mapView)
        val centre = Point(120.1605, 30.2505, SpatialReferences.getWgs84())
        mapView.setViewpointCenterAsync(centre, BasemapConfig.getScale(17))
        val picked = ArrayList<Pair<Int, Int>>()
        // The corners run southwest, southeast, northeast, northwest. Segment 0 is therefore the
        // south edge and segment 1 is the east edge at longitude 120.161.
        graphic.guideView.drawReferenceEdge(0, arrayListOf(LatLng(30.25, 120.16), LatLng(30.25, 120.161),
            LatLng(30.251, 120.161), LatLng(30.251, 120.16)), object : ChangeListener {
            override fun onChange(borderIndex: Int, segmentIndex: Int) {
                picked.add(borderIndex to segmentIndex)
            }
        })

        // a tap on the middle of the east edge, the second segment
        val c = GeometryEngine.project(centre, SpatialReferences.getWebMercator()) as Point
        val e = GeometryEngine.project(Point(120.161, 30.2505, SpatialReferences.getWgs84()), SpatialReferences.getWebMercator()) as Point
        // The Web Mercator metre offset is divided by metres per pixel, which is the map scale
        // times 0.0254 m per inch divided by the screen dpi. The result is added to the centre
        // pixel 500. The y coordinate stays 500 because the tap shares the centre's latitude.
        val x = 500 + ((e.x - c.x) / (mapView.mapScale * 0.0254 / mapView.resources.displayMetrics.densityDpi)).toFloat()
        val t = SystemClock.uptimeMillis()
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 500f, 0))
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 500f, 0))
        // Advancing the main looper lets the tap's delayed gesture handling run before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf(0 to 1), picked)
    }

    @Test
    fun drawingAReferenceEdgeAgainLeavesTheBorderAsGiven() {
        val mapView = MapView(ApplicationProvider.getApplicationContext())
        val border = arrayListOf(LatLng(30.25, 120.16), LatLng(30.25, 120.161), LatLng(30.251, 120.161), LatLng(30.251, 120.16))
        val listener = object : ChangeListener { override fun onChange(borderIndex: Int, segmentIndex: Int) {} }
        val guideView = OverlayManager(mapView.context, mapView).guideView
        // The same list object is passed both times, so any change made by the first call would
        // show in its size.
        repeat(2) { guideView.drawReferenceEdge(0, border, listener) }
        assertEquals(4, border.size)
    }

    @Test
    fun startPointsClearedWithEverythingElseDoNotComeBackWithTheNextReferenceEdge() {
        val mapView = MapView(ApplicationProvider.getApplicationContext())
        val border = arrayListOf(LatLng(30.25, 120.16), LatLng(30.25, 120.161), LatLng(30.251, 120.161), LatLng(30.251, 120.16))
        val graphic = OverlayManager(mapView.context, mapView)
        graphic.guideView.drawBorder(border)
        // clearAll runs between drawBorder and drawReferenceEdge, so the 5 graphics counted across
        // every overlay must not include anything drawBorder added.
        graphic.guideView.clearAll()
        graphic.guideView.drawReferenceEdge(0, border, object : ChangeListener { override fun onChange(borderIndex: Int, segmentIndex: Int) {} })
        // the yellow reference edge and one tap line per side, and no start point
        assertEquals(5, mapView.graphicsOverlays.sumOf { it.graphics.size })
    }

    @Test
    fun drawingMergedBordersAgainLeavesThemAsGiven() {
        val mapView = MapView(ApplicationProvider.getApplicationContext())
        val border = arrayListOf(LatLng(30.25, 120.16), LatLng(30.25, 120.161), LatLng(30.251, 120.161), LatLng(30.251, 120.16))
        val listener = object : ChangeListener { override fun onChange(borderIndex: Int, segmentIndex: Int) {} }
        val graphic = OverlayManager(mapView.context, mapView)
        // drawPolygon receives the border index list [0] and the single border list, and is called
        // twice with the same objects.
        repeat(2) { graphic.guideView.drawPolygon(graphic.fenceMapRenderer, arrayListOf(0), arrayListOf(border), listener) }
        assertEquals(4, border.size)
    }
}
