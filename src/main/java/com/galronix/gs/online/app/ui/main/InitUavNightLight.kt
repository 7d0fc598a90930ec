package com.galronix.gs.online.app.ui.main

import android.view.View
import android.widget.ImageView
import com.galronix.gs.online.app.R
import app.xlog.AppSettings
import kotlinx.coroutines.launch
import uav.control.UavController

fun MainActivity.initUavNightLight(uav: UavController){
  launch {
    uav.firmwareInfo
      .subscribeSystemFiremwareInfo()
      .observe(this@initUavNightLight) {
        val settings = AppSettings
        // Only a nightFlightSystem value of 1 shows the night light button; any other value hides
        // it.
        settings.isNightLightMode = it.nightFlightSystem == 1
        findViewById<ImageView>(R.id.btnNightLight).apply {
          visibility = if(!settings.isNightLightMode) View.GONE else View.VISIBLE
        }
      }
  }
}
