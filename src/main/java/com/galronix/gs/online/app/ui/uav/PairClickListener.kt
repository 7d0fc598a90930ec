/*
 * A single stateless click listener that opens BaseStationInfoActivity, using the clicked view's
 * context.
 */
package com.galronix.gs.online.app.ui.uav

import android.content.Intent
import android.view.View
import com.galronix.gs.online.app.ui.bs.BaseStationInfoActivity

object PairClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        v.context.startActivity(Intent(v.context, BaseStationInfoActivity::class.java))
    }
}
