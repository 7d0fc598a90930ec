package app.guide.view

import app.map.layers.GraphicCache
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.mapping.view.Graphic

/**
 * Runs once markerSymbol has loaded and builds the start-point graphic from it.
 */
internal class StartPointLoader(private val point : Point) : Runnable {

    override fun run() {
        with(GraphicCache) {
            markerGraphic = Graphic(point, markerSymbol)
        }
    }
}
