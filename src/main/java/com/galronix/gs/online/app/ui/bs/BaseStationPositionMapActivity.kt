/*
 * Shows a map centred on one base station position, passed in as latitude and longitude extras.
 * launcher packs the two doubles under "lat" and "lnt". onCreate registers with ModePreferences,
 * sets up the toolbar and the map, and then centres the fence renderer on those coordinates;
 * onDestroy unregisters. The map view is made visible only once onMapLoaded is called.
 */
package com.galronix.gs.online.app.ui.bs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.map.BaseMapActivity
import app.net.api.ServerConfig
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import com.esri.arcgisruntime.mapping.view.MapView
import kotlinx.coroutines.launch

class BaseStationPositionMapActivity : BaseMapActivity(ServerConfig.urlBase) {

    companion object {
        fun launcher(context: Context, lat: Double, lnt: Double) {
            val intent = Intent(context, BaseStationPositionMapActivity::class.java)
            intent.putExtra("lat", lat)
            intent.putExtra("lnt", lnt)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ModePreferences.getInstance().register(this)
        setContentView(R.layout.activity_base_station_map)
        findViewById<Toolbar>(R.id.toolbar).apply {
            title = getString(R.string.bs_location)
            setNavigationOnClickListener {
                hideKeyboard()
                finish()
            }
        }
        initMap()
        // A missing extra falls back to 0.0, so an intent without coordinates centres on latitude
        // 0, longitude 0, and the centring runs in a coroutine after initMap.
        intent?.let {
            launch {
                graphic.fenceMapRenderer.centerOn(
                    it.getDoubleExtra("lat", 0.0),
                    it.getDoubleExtra("lnt", 0.0), false
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ModePreferences.getInstance().unregister(this)
    }

    override fun onMapLoaded() {
        findViewById<MapView>(R.id.mapView)?.visibility = View.VISIBLE
    }
}
