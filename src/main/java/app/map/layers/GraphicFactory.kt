/*
 * Builds ArcGIS graphics and symbols for the map: solid polylines, WGS84 text labels, picture
 * markers from drawable resources and filled polygons from LatLng lists. Each function is
 * stateless and returns a new object on every call.
 */
package app.map.layers

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import androidx.core.content.ContextCompat
import app.map.tiles.coord.LatLng
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.PointCollection
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.arcgisruntime.symbology.SimpleFillSymbol
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.esri.arcgisruntime.symbology.TextSymbol

object GraphicFactory {

    /**
     * The polyline keeps the spatial reference of the given collection, and the line width
     * defaults to 1.
     */
    fun createLine(pointCollection: PointCollection, color: Int, width: Float = 1f): Graphic {
        return Graphic(Polyline(pointCollection), SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, color, width))
    }

    fun createTextGraphic(
        latitude: Double,
        longitude: Double,
        size: Float,
        text: String,
        color: Int,
        backgroundColor: Int = 0,
        horizontalAlignment: TextSymbol.HorizontalAlignment = TextSymbol.HorizontalAlignment.CENTER,
        verticalAlignment: TextSymbol.VerticalAlignment = TextSymbol.VerticalAlignment.MIDDLE
    ): Graphic {
        val symbol = TextSymbol(size, text, color, horizontalAlignment, verticalAlignment)
        // The default 0 is the ARGB value with zero alpha, so no background box is visible.
        symbol.backgroundColor = backgroundColor
        // Point takes x first, so latitude 48.1 and longitude 11.5 give Point(11.5, 48.1).
        return Graphic(Point(longitude, latitude, SpatialReferences.getWgs84()), symbol)
    }

    fun createPictureGraphic(context: Context, point: Point, width: Float, height: Float, resId: Int): Graphic {
        // The cast throws ClassCastException when the resource does not resolve to a
        // BitmapDrawable.
        val drawable = ContextCompat.getDrawable(context, resId) as BitmapDrawable
        // get() blocks the calling thread until the symbol is created and throws if creation
        // fails.
        val symbol = PictureMarkerSymbol.createAsync(drawable).get()
        symbol.width = width
        symbol.height = height
        symbol.loadAsync()
        return Graphic(point, symbol)
    }

    fun createPictureSymbol(context: Context, width: Float, height: Float, resId: Int): PictureMarkerSymbol? {
        val drawable = ContextCompat.getDrawable(context, resId) as BitmapDrawable
        val symbol: PictureMarkerSymbol? = PictureMarkerSymbol.createAsync(drawable).get()
        symbol?.let {
            it.width = width
            it.height = height
            it.loadAsync()
        }
        return symbol
    }

    fun createPolygonGraphic(points: ArrayList<LatLng>, lineColor: Int, fillColor: Int): Graphic {
        val collection = PointCollection(SpatialReferences.getWgs84())
        val symbol = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, lineColor, 1f)
        val fillSymbol = SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, fillColor, symbol)
        for (point in points) {
            // Each vertex is added as longitude then latitude; an empty list gives a polygon with
            // no vertices.
            collection.add(point.longitude, point.latitude)
        }

        return Graphic(Polygon(collection), fillSymbol)
    }
}
