/*
 * When run, builds a graphic at the stored point with hoverSymbol and stores it in
 * GraphicCache.hoverGraphic, adding it nowhere.
 */
package app.guide.view

import app.map.layers.GraphicCache
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.mapping.view.Graphic

internal class ExitPointLoader(private val point : Point) : Runnable {

    override fun run() {
        with(GraphicCache) {
            hoverGraphic = Graphic(point, hoverSymbol)
        }
    }
}
