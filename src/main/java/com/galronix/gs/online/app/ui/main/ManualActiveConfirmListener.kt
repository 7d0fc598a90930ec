/*
 * Runs after the manual activation warning is confirmed: on the activity's coroutine it checks the
 * UAV again, sends requestSystemCommandTwo2 and acts on the reply.
 */
package com.galronix.gs.online.app.ui.main

import android.view.View
import app.global.toastResource
import app.ui.uav.dialog.nightlight.GuidanceDialog
import com.galronix.gs.online.app.R
import kotlinx.coroutines.launch
import uav.control.UavManager

class ManualActiveConfirmListener(val owner: ManualActiveClickListener) : View.OnClickListener {
  override fun onClick(v: View?) {
    owner.activity.launch {
      // Shows the not-connected tip if the UAV disconnected after the warning dialog opened.
      val uav = UavManager.currentUav
      if (uav == null) {
        toastResource(R.string.uav_not_connected)
        return@launch
      }
      uav.requestSystemCommandTwo2()
        .run {
          // A response of exactly 1 opens the guidance dialog; any other value, such as 0, shows
          // the rejected toast.
          if (response == 1) GuidanceDialog()
            .show(owner.activity.supportFragmentManager, null)
          else toastResource(R.string.guide_rejected)
        }
    }
  }

}
