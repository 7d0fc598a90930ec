/*
 * Contract for producing a map Graphic marker at a latitude, longitude and heading.
 */
package app.map.marker

import com.esri.arcgisruntime.mapping.view.Graphic

interface GraphicMarkerUpdater {
    fun updateGSMarker(lat: Double, lng: Double, deg: Float = 0f): Graphic
}
