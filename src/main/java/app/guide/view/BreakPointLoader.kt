/*
 * When run, builds a graphic at the stored point with labelSymbol and stores it in
 * GraphicCache.labelGraphic, adding it nowhere.
 */
package app.guide.view

import app.map.layers.GraphicCache
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.mapping.view.Graphic

internal class BreakPointLoader(private val point : Point) : Runnable {

    override fun run() {
        with(GraphicCache) {
            labelGraphic = Graphic(point, labelSymbol)
        }
    }
}
