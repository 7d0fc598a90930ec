/*
 * On click, asks for the activity's permissions under the location rationale with request code 1,
 * then starts a coroutine that waits for a location, moves the marker there and centers the fence
 * map on the returned marker.
 */
package com.galronix.gs.online.app.ui.main

import android.view.View
import app.map.layers.LocationTracker
import com.galronix.gs.online.app.R
import kotlinx.coroutines.launch

class LocationPermissionClickListener(val activity:MainActivity):View.OnClickListener{
  override fun onClick(v:View?){
    val msg = activity.getString(R.string.permission_rationale_location)

    activity.requestPermissions(msg, 1, *activity.permissions)

    activity.launch {
      val loc  = LocationTracker.awaitLocation()
      activity.graphic.routeMarkers
        .updateGSMarker(loc.latitude,loc.longitude)
        .let { activity.graphic.fenceMapRenderer.locationCenter(it,true) }
    }
  }
}
