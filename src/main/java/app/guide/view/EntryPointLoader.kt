/*
 * When run, builds a graphic at the stored point with selectedSymbol and stores it in
 * GraphicCache.selectedGraphic, adding it nowhere.
 */
package app.guide.view

import app.map.layers.GraphicCache
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.mapping.view.Graphic

internal class EntryPointLoader(private val point : Point) : Runnable {

    override fun run() {
        with(GraphicCache) {
            selectedGraphic = Graphic(point, selectedSymbol)
        }
    }
}
