/*
 * Keeps the latest fix whose latitude and longitude are both non-zero as the current location, and
 * on the first such fix places the ground-station marker there and centers the map on it.
 */
package com.galronix.gs.online.app.ui.main

import app.map.layers.LocationTracker
import kotlinx.coroutines.flow.collectLatest

suspend fun MainActivity.initListener18() {
    LocationTracker.locationFlow.collectLatest { location ->
        if (location.latitude != 0.0 && location.longitude != 0.0) {
            mCurrLocation = location
            if (mIsFirstLocateSuccess) {
                // The flag is cleared before drawing, so later fixes only refresh mCurrLocation.
                mIsFirstLocateSuccess = false
                // 首次定位成功后初始化地面站标注
                val gsGraphic = graphic.routeMarkers.updateGSMarker(location.latitude, location.longitude)
                graphic.fenceMapRenderer.locationCenter(gsGraphic, false)
            }
        }
    }
}
