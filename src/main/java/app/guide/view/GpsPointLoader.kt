/*
 * When run, builds a graphic at the stored point with pointSymbol and stores it in
 * GraphicCache.pointGraphic, adding it nowhere.
 */
package app.guide.view

import app.map.layers.GraphicCache
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.mapping.view.Graphic

internal class GpsPointLoader(private val point : Point) : Runnable {

    override fun run() {
        with(GraphicCache) {
            pointGraphic = Graphic(point, pointSymbol)
        }
    }
}
