package app.guide.view

import app.map.layers.GraphicCache
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.mapping.view.Graphic

/**
 * Runs once vertexSymbol has loaded and builds the safety-point graphic from it.
 */
internal class SafetyPointLoader(private val point : Point) : Runnable {

    override fun run() {
        with(GraphicCache) {
            vertexGraphic = Graphic(point, vertexSymbol)
        }
    }
}
