package app.guide.view

import app.map.layers.GraphicCache
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.mapping.view.Graphic

/**
 * Runs once endSymbol has loaded and builds the vehicle graphic.
 */
internal class UavPointLoader(private val point : Point) : Runnable {

    override fun run() {
        with(GraphicCache) {
            endGraphic = Graphic(point, endSymbol)
        }
    }
}
