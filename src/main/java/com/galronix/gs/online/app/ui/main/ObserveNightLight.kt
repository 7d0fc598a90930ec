/*
 * Suspends while uavChannel emits, passing each value to initUavNightLight.
 */
package com.galronix.gs.online.app.ui.main

import kotlinx.coroutines.flow.collect
import uav.control.UavManager

suspend fun MainActivity.observeNightLight(){
  UavManager.uavChannel.collect {
      initUavNightLight(it)
    }
}
