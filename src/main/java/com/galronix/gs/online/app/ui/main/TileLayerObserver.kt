/*
 * Rebuilds the map whenever the observed tile name changes. An empty name picks an online basemap
 * from the stored MAP_SELECTION value, then centers on the marker once a location is known. Any
 * other name loads the offline package "<name>.tpk" from the tile directory and keeps the current
 * view.
 */
package com.galronix.gs.online.app.ui.main

import androidx.lifecycle.Observer
import com.blankj.utilcode.util.SPUtils
import com.galronix.gs.online.app.R
import app.map.coord.isInChina
import app.map.layers.BasemapConfig
import app.map.layers.LocationTracker
import app.map.layers.MapboxLayerFactory
import app.map.layers.TiandituLayerFactory
import app.storage.StoragePaths
import com.esri.arcgisruntime.data.TileCache
import com.esri.arcgisruntime.layers.ArcGISTiledLayer
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.Basemap
import com.esri.arcgisruntime.mapping.Viewpoint
import com.esri.arcgisruntime.mapping.view.MapView
import kotlinx.coroutines.launch
import java.io.File

class TileLayerObserver(val activity:MainActivity):Observer<String> {
  override fun onChanged(t: String) {
    activity.layerList.clear()
    if(t.isEmpty()){
      // no offline tile package: pick the online basemap from the stored map selection
      activity.mMapView
        .run {
          map=ArcGISMap(Basemap(
            when(SPUtils.getInstance().getInt("MAP_SELECTION")){
              1-> MapboxLayerFactory.create()
              2-> TiandituLayerFactory.create()
              3->BasemapConfig
                .createLayer(BasemapConfig.BasemapType.IMAGE)
              else ->
                if(isInChina(activity) == false)
                  BasemapConfig.createLayer(BasemapConfig.BasemapType.IMAGE)
                else MapboxLayerFactory.create()

            }
          ))
          // Centering waits for a location fix, so it runs after the new map is set; this path
          // passes false where the permission click passes true.
          activity.launch {
            LocationTracker.awaitLocation()
                .run {
                  activity.graphic.fenceMapRenderer
                    .locationCenter(activity.graphic.routeMarkers.updateGSMarker(latitude,longitude),false)
                }
          }
        }
    }else{
      File(StoragePaths.getTileDir(),"$t.tpk")
        .let {file -> activity.mMapView
          .run {
            // The viewpoint is read before map is replaced so that the same center and scale can
            // be set again on the new map.
            val viewpoint: Viewpoint? = activity.findViewById<MapView>(R.id.mapView).getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE)
            map = ArcGISMap(Basemap(ArcGISTiledLayer(TileCache(file.path))))
            viewpoint?.let { setViewpoint(it) }
          }
        }
    }
  }

}
