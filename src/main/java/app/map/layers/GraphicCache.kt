/*
 * Holds one process-wide set of map drawing state: nullable picture symbols paired with the
 * graphics that use them, five boolean mode flags, and many id-keyed maps and lists of graphics,
 * coordinates and point groups. Everything lives in the companion object, so every GraphicCache
 * instance and subclass reads and writes the same storage. Every collection except indexList has a
 * private setter, so outside code changes contents in place and the references stay stable.
 */
package app.map.layers

import app.map.tiles.coord.LatLng
import app.map.tiles.coord.RouteInfo
import app.map.tiles.coord.SprayTask
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import java.util.LinkedList

/** Shared map symbols, graphics and point state. */
open class GraphicCache {

    /**
     * None of these properties has an initializer at its declaration; each one gets its value in
     * the init block at the end of this object, which runs before any property can be read.
     */
    companion object {
        /**
         * Symbol and graphic fields come in named pairs, and all of them start null, so readers
         * must null-check both halves of a pair.
         */
        var selectedSymbol: PictureMarkerSymbol?
        var selectedGraphic: Graphic?

        var hoverSymbol: PictureMarkerSymbol?
        var hoverGraphic: Graphic?

        var loaded: Boolean
            private set
        var drawing: Boolean
            private set
        var paused: Boolean
            private set
        var visible: Boolean
            private set
        /**
         * Unlike loaded, drawing, paused and visible above, editing has a public setter, so any
         * caller can change it; all five flags start false.
         */
        var editing: Boolean

        var startSymbol: PictureMarkerSymbol?
        var startGraphic: Graphic?

        var endSymbol: PictureMarkerSymbol?
        var endGraphic: Graphic?
        var lastPoint:LatLng?
        var firstPoint: LatLng?

        var pointSymbol: PictureMarkerSymbol?
        var pointGraphic: Graphic?

        var markerSymbol: PictureMarkerSymbol?
        var markerGraphic: Graphic?

        var vertexSymbol: PictureMarkerSymbol?
        var vertexGraphic: Graphic?

        var labelSymbol: PictureMarkerSymbol?
        var labelGraphic: Graphic?

        var pointsById: HashMap<Int, LatLng>
            private set
        /**
         * Putting a value under an id that is already present replaces the old entry, so a second
         * graphic for the same id drops the first one from the map, and get on a missing id
         * returns null.
         */
        var graphicsById: HashMap<Int, Graphic>
            private set

        var outlineGraphics: HashMap<Int, Graphic>
            private set
        var fillGraphics: HashMap<Int, Graphic>
            private set
        /**
         * Route, track, line and selection each have a graphic map and a LatLng map, and nothing
         * here links them, so code adding under one id must update both maps to keep them aligned.
         */
        var routeGraphics: HashMap<Int, Graphic>
            private set

        var routePoints:HashMap<Int, LatLng>
            private set

        var areaGraphics: HashMap<Int, Graphic>
            private set

        var trackGraphics: HashMap<Int, Graphic>
            private set
        var trackPoints:HashMap<Int, LatLng>
            private set

        var lineGraphics: HashMap<Int, Graphic>
            private set
        var linePoints:HashMap<Int, LatLng>
            private set

        var ringGraphics: HashMap<Int, Graphic>
            private set
        // Trail dots by id (RouteMarkers.setTrailPoint).
        var trailGraphics: HashMap<Int, Graphic>
            private set

        var selectionGraphics: HashMap<Int, Graphic>
            private set
        var selectionPoints:HashMap<Int, LatLng>
            private set

        var dotGraphics: HashMap<Int, Graphic>
            private set

        var labelGraphicsById: HashMap<Int, Graphic>
            private set

        var dirtyGraphics: ArrayList<Graphic>
            private set
        var queuedGraphics: ArrayList<Graphic>
            private set
        var staleGraphics : ArrayList<Graphic>
            private set
        var removedGraphics: ArrayList<Graphic>
            private set
        var addedGraphics: ArrayList<Graphic>
            private set
        var changedGraphics: ArrayList<Graphic>
            private set
        var visibleGraphics: ArrayList<Graphic>
            private set
        var hiddenGraphics: ArrayList<Graphic>
            private set
        var highlightedGraphics: ArrayList<Graphic>
            private set
        var selectedGraphics: ArrayList<Graphic>
            private set

        var pointGroups: ArrayList<ArrayList<LatLng>>
            private set
        /**
         * Being a LinkedList, actionQueue can add tasks at one end and take them from the other in
         * first-in, first-out order without shifting elements.
         */
        var actionQueue :LinkedList<SprayTask>
            private set
        var lineGroups: ArrayList<ArrayList<LatLng>>
            private set
        var polygonGroups: ArrayList<ArrayList<LatLng>>
            private set
        /**
         * Because indexList has a public setter, a caller can swap in a whole new list, and anyone
         * still holding the old reference keeps seeing the old list.
         */
        var indexList: ArrayList<Int>
        var snapPoints: HashMap<Int, LatLng>
            private set
        var sourcePoints: HashMap<Int, LatLng>
            private set
        var ringPoints: HashMap<Int, LatLng>
            private set
        var bufferPoints: HashMap<Int, LatLng>
            private set
        var bufferRings: HashMap<Int, LatLng>
            private set

        var ringGroups: ArrayList<ArrayList<LatLng>>
            private set


        var textGraphicsById: HashMap<Int, Graphic>
            private set
        var indexedPairs: HashMap<Int, Pair<Int, Int>>
            private set

        var graphicsBatch: ArrayList<Graphic>
            private set
        var textRequests: ArrayList<RouteInfo>
            private set
        var pendingLabels: ArrayList<Graphic>
            private set
        var pendingTracks: ArrayList<Graphic>
            private set
        var pendingRoutes: ArrayList<Graphic>
            private set

        /**
         * A missing key gives null, not 0, so readers need their own default.
         */
        var offsetValues: HashMap<Int, Int>
            private set

        var pendingAreas: ArrayList<Graphic>
            private set

        var pendingPoints: ArrayList<Graphic>
            private set
    /**
     * This init belongs to the companion object, so it runs once per process, not once per
     * instance; creating more GraphicCache objects never resets this state.
     */
    init {

        selectedSymbol = null
        selectedGraphic = null

        hoverSymbol = null
        hoverGraphic = null

        startSymbol = null
        startGraphic = null

        endSymbol = null
        endGraphic = null

        lastPoint = null
        firstPoint = null

        pointSymbol = null
        pointGraphic = null

        markerSymbol = null
        markerGraphic = null

        vertexSymbol = null
        vertexGraphic = null

        loaded = false
        drawing = false
        paused = false
        visible = false
        editing = false


        labelSymbol = null
        labelGraphic = null

        // Each field gets its own new collection; sharing one instance between two fields would
        // make writes under one name show up under the other.
        pointsById = HashMap()
        graphicsById = HashMap()
        outlineGraphics = HashMap()
        fillGraphics = HashMap()
        routeGraphics = HashMap()
        routePoints = HashMap()
        areaGraphics = HashMap()
        dotGraphics = HashMap()
        labelGraphicsById = HashMap()
        pendingLabels = ArrayList()
        pendingTracks = ArrayList()
        pendingRoutes = ArrayList()
        pendingAreas = ArrayList()
        pendingPoints = ArrayList()
        trackGraphics = HashMap()
        trackPoints = HashMap()
        lineGraphics = HashMap()
        linePoints = HashMap()
        ringGraphics = HashMap()
        trailGraphics = HashMap()
        selectionGraphics = HashMap()
        selectionPoints = HashMap()

        visibleGraphics = ArrayList()
        hiddenGraphics = ArrayList()

        dirtyGraphics = ArrayList()
        queuedGraphics = ArrayList()
        staleGraphics  = ArrayList()
        removedGraphics = ArrayList()
        addedGraphics = ArrayList()
        changedGraphics = ArrayList()
            highlightedGraphics = ArrayList()
        selectedGraphics = ArrayList()

        pointGroups = ArrayList()
        actionQueue = LinkedList()
        lineGroups = ArrayList()
        polygonGroups =  ArrayList()
        indexList  = ArrayList()

        snapPoints = HashMap()
        sourcePoints = HashMap()
        ringPoints = HashMap()
        bufferPoints = HashMap()
        bufferRings = HashMap()
        ringGroups = ArrayList()
        textGraphicsById = HashMap()
        indexedPairs = HashMap()
        graphicsBatch = ArrayList()
        textRequests = ArrayList()


        offsetValues = HashMap()



    }
    }
}
