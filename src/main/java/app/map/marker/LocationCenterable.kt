/*
 * Contract for centring the map on a Graphic, with completion reported through a future.
 */
package app.map.marker

import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.mapping.view.Graphic

interface LocationCenterable {

    fun locationCenter(gs: Graphic, animate:Boolean = true): ListenableFuture<Boolean>
}
