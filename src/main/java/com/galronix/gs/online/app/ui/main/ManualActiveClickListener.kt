/*
 * Opens the manual activation warning only when a UAV is connected; with none it just shows a
 * toast, otherwise it shows a dialog whose confirm button goes to ManualActiveConfirmListener with
 * this listener as owner.
 */
package com.galronix.gs.online.app.ui.main

import android.view.View
import app.global.toastResource
import app.ui.dialog.CommonDialog
import com.galronix.gs.online.app.R
import uav.control.UavManager

class ManualActiveClickListener(val activity:MainActivity):View.OnClickListener {
  override fun onClick(view: View?) {
    if(UavManager.currentUav==null){
      toastResource(R.string.uav_not_connected)
      return
    }
    CommonDialog().apply {
      setMessageRes(R.string.manual_active_warn)
      setConfirmListener(ManualActiveConfirmListener(this@ManualActiveClickListener))
    }.show(activity.supportFragmentManager,null)
  }
}
