/*
 * Hosts UavWorkStatusVu through BaseVuActivity and offers a static start helper that launches it
 * from any Context. Once attached to the window, it shows the toolbar, sets the working-status
 * title and makes the navigation button finish the screen.
 */
package com.galronix.gs.online.app.ui.uav.work

import android.content.Context
import android.content.Intent
import androidx.appcompat.widget.Toolbar
import com.galronix.gs.online.app.R
import com.galronix.gs.online.sdk.ui.base.BaseVuActivity
import view.util.setVisibility
class UavWorkStatusActivity : BaseVuActivity<UavWorkStatusVu>() {

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, UavWorkStatusActivity::class.java))
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        findViewById<Toolbar>(R.id.toolbar).setVisibility(true)
        findViewById<Toolbar>(R.id.toolbar).setTitle(R.string.working_status)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }

    }
}
