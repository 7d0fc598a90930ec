/*
 * File-private listener that logs out through the drawer view model. Whatever value is emitted, it
 * then opens the login screen and finishes the main activity.
 */
package com.galronix.gs.online.app.ui.main

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import com.galronix.gs.online.app.ui.login.LoginActivity

private class LogoutClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.drawerViewModel.logout()
            .observe(
                activity,
                Observer{
                    activity.startActivity(Intent(activity, LoginActivity::class.java))
                    activity.finish()
                }
            )
    }

}
