/*
 * With a UAV connected, resets its operation state, then sends systemResponseE for sprayMode 1 and
 * systemResponseD otherwise, also when there is no task or flight parameters.
 */
package com.galronix.gs.online.app.ui.main

import com.galronix.gs.online.app.App
import uav.control.UavManager

suspend fun switchSprayMode() {
  val uav = UavManager.currentUav ?: return
  uav.operationStatusHandler.state.reset()
  App.instance.currentTask?.flightParams?.apply {
    if (sprayMode == 1) uav.systemResponseE() else uav.systemResponseD()
  } ?: uav.systemResponseD()
}
