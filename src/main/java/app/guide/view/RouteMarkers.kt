/*
 * Places, replaces and removes route markers as graphics on a single GraphicsOverlay, most of them
 * keyed by caller-supplied ids. Each set method first takes the old graphic for its id off the
 * overlay and out of the id map that tracks it. It then builds a WGS84 point with longitude as x
 * and adds the new graphic, and several kinds also keep the coordinate as a LatLng in a parallel
 * points map. Picture symbols are created lazily on first use, and a loader Runnable fills the
 * shared GraphicCache graphic field once that symbol finishes loading. The vehicle marker built by
 * updateGSMarker is also the target that setGpsPoint recenters the map on.
 */
package app.guide.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import androidx.core.content.ContextCompat
import app.map.layers.BasemapConfig
import app.map.layers.GraphicCache
import app.map.layers.GraphicFactory
import app.map.layers.MapDrawableIds
import app.map.marker.GraphicMarkerUpdater
import app.map.tiles.coord.CoordType
import app.map.tiles.coord.LatLng
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol

class RouteMarkers(private val context: Context, private val mapView: MapView, private val graphicsOverlay: GraphicsOverlay) : GraphicCache(), GraphicMarkerUpdater {
    /**
     * Icon used only by updateGSMarker; it is resolved once at construction, and the cast makes
     * construction fail if the resource is not a BitmapDrawable.
     */
    private val vehicleIcon = ContextCompat.getDrawable(context, MapDrawableIds.ic_map_gs) as BitmapDrawable

    /**
     * Any graphic tracked under id in outlineGraphics leaves the overlay first, so repeated calls
     * keep at most one start graphic per id.
     */
    fun setStartPoint(id: Int, latitude: Double, longitude: Double) {
        if (outlineGraphics.get(id) != null) {
            graphicsOverlay.graphics.remove(outlineGraphics.get(id))
            outlineGraphics.remove(id)
        }
        // Point takes x then y, so longitude goes first; every method below uses the same order.
        val point = Point(longitude, latitude, SpatialReferences.getWgs84())
        // The 16x16 start symbol is made only once; StartPointLoader assigns markerGraphic when
        // loading is done, which may be after the let below has already run with the earlier
        // markerGraphic.
        if (markerSymbol == null) {
            markerSymbol = GraphicFactory.createPictureSymbol(context, 16F, 16F, MapDrawableIds.ic_map_start)
            markerSymbol?.addDoneLoadingListener(StartPointLoader(point))
        } else {
            markerGraphic = Graphic(point, markerSymbol)
        }
        // Adding and recording share one block, so a null markerGraphic leaves both the overlay
        // and outlineGraphics unchanged for this id.
        markerGraphic?.let {
            graphicsOverlay.graphics.add(it)
            outlineGraphics.put(id, it)
        }
    }

    /**
     * Clears both maps an entry point may occupy; absent entries are skipped, so an unknown id
     * changes nothing.
     */
    fun removeEntryPoint(id: Int) {
        if (lineGraphics.get(id) != null) {
            graphicsOverlay.graphics.remove(lineGraphics.get(id))
            lineGraphics.remove(id)
            linePoints.remove(id)
        }
        if (ringGraphics.get(id) != null) {
            graphicsOverlay.graphics.remove(ringGraphics.get(id))
            ringGraphics.remove(id)
        }
    }

    /**
     * Same lazy-symbol pattern as setStartPoint, but the coordinate is also kept in linePoints
     * with altitude 0.0, in step with lineGraphics.
     */
    fun setEntryPoint(id: Int, latitude: Double, longitude: Double) {
        removeEntryPoint(id)
        val point = Point(longitude, latitude, SpatialReferences.getWgs84())
        if (selectedSymbol == null) {
            selectedSymbol = GraphicFactory.createPictureSymbol(context, 16F, 16F, MapDrawableIds.ic_map_entry_point)
            selectedSymbol?.addDoneLoadingListener(EntryPointLoader(point))
        } else {
            selectedGraphic = Graphic(point, selectedSymbol)
        }
        selectedGraphic?.let {
            graphicsOverlay.graphics.add(it)
            lineGraphics.put(id, it)
            linePoints.put(id, LatLng(latitude, longitude, 0.0, CoordType.WGS84))
        }
    }

    /**
     * Exit points use selectionGraphics and selectionPoints together, and dotGraphics separately;
     * missing entries are skipped.
     */
    fun removeExitPoint(id: Int) {
        if (selectionGraphics.get(id) != null) {
            graphicsOverlay.graphics.remove(selectionGraphics.get(id))
            selectionGraphics.remove(id)
            selectionPoints.remove(id)
        }
        if (dotGraphics.get(id) != null) {
            graphicsOverlay.graphics.remove(dotGraphics.get(id))
            dotGraphics.remove(id)
        }
    }

    /**
     * The symbol is built lazily through ExitPointLoader; the graphic and its LatLng are stored
     * under the same id.
     */
    fun setExitPoint(id: Int, latitude: Double, longitude: Double) {
        removeExitPoint(id)
        val point = Point(longitude, latitude, SpatialReferences.getWgs84())
        if (hoverSymbol == null) {
            hoverSymbol = GraphicFactory.createPictureSymbol(context, 16F, 16F, MapDrawableIds.ic_map_exit_point)
            hoverSymbol?.addDoneLoadingListener(ExitPointLoader(point))
        } else {
            hoverGraphic = Graphic(point, hoverSymbol)
        }
        hoverGraphic?.let {
            graphicsOverlay.graphics.add(it)
            selectionGraphics.put(id, it)
            selectionPoints.put(id, LatLng(latitude, longitude, 0.0, CoordType.WGS84))
        }
    }

    /**
     * Break points are tracked in trackGraphics; the removal at the top matches removeBreakPoint.
     */
    fun setBreakPoint(id: Int, latitude: Double, longitude: Double) {
        if (trackGraphics.get(id) != null) {
            graphicsOverlay.graphics.remove(trackGraphics.get(id))
            trackGraphics.remove(id)
            trackPoints.remove(id)
        }
        val point = Point(longitude, latitude, SpatialReferences.getWgs84())
        if (labelSymbol == null) {
            labelSymbol = GraphicFactory.createPictureSymbol(context, 16F, 16F, MapDrawableIds.ic_map_break_point)
            labelSymbol?.addDoneLoadingListener(BreakPointLoader(point))
        } else {
            labelGraphic = Graphic(point, labelSymbol)
        }
        labelGraphic?.let {
            graphicsOverlay.graphics.add(it)
            trackGraphics.put(id, it)
        }
    }

    fun removeBreakPoint(id: Int) {
        if (trackGraphics.get(id) != null) {
            graphicsOverlay.graphics.remove(trackGraphics.get(id))
            trackGraphics.remove(id)
            trackPoints.remove(id)
        }
    }

    /**
     * Trail dots skip the lazy symbol cache: each call makes its own size-5 circle symbol, so the
     * graphic exists at once and is always added.
     */
    fun setTrailPoint(id: Int, latitude: Double, longitude: Double) {
        if (trailGraphics.get(id) != null) {
            graphicsOverlay.graphics.remove(trailGraphics.get(id))
            trailGraphics.remove(id)
        }
        // small filled circle, no picture symbol needed
        val symbol = SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.rgb(161, 27, 108), 5F)
        val graphic = Graphic(Point(longitude, latitude, SpatialReferences.getWgs84()), symbol)
        graphicsOverlay.graphics.add(graphic)
        trailGraphics.put(id, graphic)
    }

    fun removeTrailPoint(id: Int) {
        if (trailGraphics.get(id) != null) {
            graphicsOverlay.graphics.remove(trailGraphics.get(id))
            trailGraphics.remove(id)
        }
    }

    /**
     * The old UAV graphic for id is removed first; the angle is written to the shared endSymbol
     * before any graphic is built from it.
     */
    fun setUavPoint(id: Int, latitude: Double, longitude: Double, angle: Float) {
        removeUavPoint(id)
        val point = Point(longitude, latitude, SpatialReferences.getWgs84())
        if (endSymbol == null) {
            endSymbol = GraphicFactory.createPictureSymbol(context, 16F, 16F, MapDrawableIds.ic_map_uav)
            endSymbol?.angle = angle
            endSymbol?.addDoneLoadingListener(UavPointLoader(point))
        } else {
            endSymbol?.angle = angle
            endGraphic = Graphic(point, endSymbol)
        }
        endGraphic?.let {
            graphicsOverlay.graphics.add(it)
            graphicsById.put(id, it)
        }
    }

    /**
     * The cast yields null when nothing is stored under id, in which case nothing is removed.
     */
    fun removeUavPoint(id: Int) {
        (graphicsById.get(id) as Graphic?)?.let {
            graphicsOverlay.graphics.remove(it)
            (graphicsById.remove(id) as Graphic?)
        }
    }

    /**
     * Safety graphics are tracked in routeGraphics, with the coordinate stored in trackPoints
     * under the same id.
     */
    fun setSafetyPoint(id: Int, latitude: Double, longitude: Double) {
        removeSafetyPoint(id)
        val point = Point(longitude, latitude, SpatialReferences.getWgs84())
        if (vertexSymbol == null) {
            vertexSymbol = GraphicFactory.createPictureSymbol(context, 16F, 16F, MapDrawableIds.ic_map_safety_point)
            vertexSymbol?.addDoneLoadingListener(SafetyPointLoader(point))
        } else {
            vertexGraphic = Graphic(point, vertexSymbol)
        }
        vertexGraphic?.let {
            graphicsOverlay.graphics.add(it)
            routeGraphics.put(id, it)
            trackPoints.put(id, LatLng(latitude, longitude, 0.0, CoordType.WGS84))
        }
    }

    /**
     * Removes the routeGraphics/routePoints pair and the areaGraphics entry for id independently.
     */
    fun removeSafetyPoint(id: Int) {
        if (routeGraphics.get(id) != null) {
            graphicsOverlay.graphics.remove(routeGraphics.get(id))
            routeGraphics.remove(id)
            routePoints.remove(id)
        }
        if (areaGraphics.get(id) != null) {
            graphicsOverlay.graphics.remove(areaGraphics.get(id))
            areaGraphics.remove(id)
        }
    }

    /**
     * A single GPS marker exists, held in pointGraphic rather than an id map. After it is placed,
     * the view recenters on the vehicle marker, not on the GPS point, with no offset.
     */
    fun setGpsPoint(latitude: Double, longitude: Double) {
        if (pointGraphic != null) {
            graphicsOverlay.graphics.remove(pointGraphic)
        }
        val point = Point(longitude, latitude, SpatialReferences.getWgs84())
        if (pointSymbol == null) {
            pointSymbol = GraphicFactory.createPictureSymbol(context, 16F, 16F, MapDrawableIds.ic_map_bs)
            pointSymbol?.addDoneLoadingListener(GpsPointLoader(point))
        } else {
            pointGraphic = Graphic(point, pointSymbol)
        }
        // Skipped while the symbol has only just started loading and no graphic exists yet.
        pointGraphic?.let { graphicsOverlay.graphics.add(it) }
        // Skipped until setGSMarker has produced startGraphic.
        startGraphic?.let { centerOnGraphic(it, false) }
    }

    /**
     * Moves the vehicle marker to the given position and heading, removing the previous one, and
     * returns the graphic held in startGraphic.
     */
    override fun updateGSMarker(latitude: Double, longitude: Double, angle: Float): Graphic {
        if (startGraphic != null) {
            graphicsOverlay.graphics.remove(startGraphic)
        }
        // On the first call, createAsync(...).get() blocks until the symbol exists, which is then
        // sized to 32x32 and turned to the heading.
        if (startSymbol == null) {
            val future = PictureMarkerSymbol.createAsync(vehicleIcon)
            startSymbol = future.get()
            startSymbol!!.height = 32F
            startSymbol!!.width = 32F
            startSymbol!!.angle = angle
            // The graphic is built now but only added once loading finishes, inside the listener
            // below.
            val point = Point(longitude, latitude, SpatialReferences.getWgs84())
            // The listener adds the graphic only if startGraphic is still this instance. Example:
            // call one builds A and starts loading; call two arrives first, finds startSymbol set,
            // builds and adds B; when loading ends startGraphic is B, so A is never added.
            val graphic = Graphic(point, startSymbol)
            startGraphic = graphic
            startSymbol!!.loadAsync()
            startSymbol!!.addDoneLoadingListener {
                if (startGraphic === graphic) {
                    graphicsOverlay.graphics.add(graphic)
                }
            }
        } else {
            // Later calls reuse the symbol, update its angle and add a fresh graphic straight
            // away.
            val point = Point(longitude, latitude, SpatialReferences.getWgs84())
            startSymbol!!.angle = angle
            startGraphic = Graphic(point, startSymbol)
            graphicsOverlay.graphics.add(startGraphic)
        }
        // startGraphic is set on every path above before returning.
        return startGraphic!!
    }

    /**
     * Recenters on the centre of the graphic's extent at the scale BasemapConfig gives for 17, and
     * returns the map view's future so callers can wait on the move.
     */
    fun centerOnGraphic(graphic: Graphic, offset: Boolean): ListenableFuture<Boolean> {
        val extent: Envelope = graphic.geometry.extent
        val center: Point = extent.center
        // optionally moves the view center slightly south of the graphic
        val shift = if (offset) 0.001 else 0.0
        // Example: a centre at y 30.0 becomes 29.999 when offset is true; x is unchanged and the
        // point is always marked WGS84.
        val offsetCenter = Point(center.x, center.y - shift, SpatialReferences.getWgs84())
        return mapView.setViewpointCenterAsync(offsetCenter, BasemapConfig.getScale(17))
    }
}
