/*
 * Turns heading changes into map and marker updates on the activity's coroutine scope. In
 * rotate-map mode the map turns to the heading and the marker is drawn unrotated. Otherwise the
 * map is reset to north and the marker is drawn rotated to the heading.
 */
package com.galronix.gs.online.app.ui.main

import com.galronix.gs.online.app.R
import app.guide.listener.OrientationSensor
import com.esri.arcgisruntime.mapping.view.MapView
import kotlinx.coroutines.launch

class OrientationUpdateListener(val activity:MainActivity):OrientationSensor.OrientationListener {
  override fun onOrientationChanged(x: Float?, toDegrees: Float) {
    activity.launch {
      if(activity.mIsRotateMap){
        // the map follows the heading, so the marker keeps its default rotation
        activity.mIsStaticCompass=false
        activity.findViewById<MapView>(R.id.mapView)
          .setViewpointRotationAsync(toDegrees.toDouble())
        // Before any location is known, mCurrLocation is null and the marker is left alone.
        activity.mCurrLocation?.run {
          activity.graphic.routeMarkers.updateGSMarker(latitude,longitude)
        }

      } else {
        // The flag makes the reset to 0.0 happen only for the first heading after leaving rotate
        // mode; later headings skip it until rotate mode clears the flag.
        if(!activity.mIsStaticCompass){
          activity.mIsStaticCompass=true
          activity.findViewById<MapView>(R.id.mapView)
            .setViewpointRotationAsync(0.0)
        }
        activity.mCurrLocation?.run {
          activity.graphic.routeMarkers.updateGSMarker(latitude,longitude,toDegrees)
        }

      }
    }

  }


}
