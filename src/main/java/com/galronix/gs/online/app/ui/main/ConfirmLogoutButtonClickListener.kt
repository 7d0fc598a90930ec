/*
 * Logs out through the main activity's drawer view model and waits for the returned LiveData to
 * emit. It then opens the login screen and finishes the main activity.
 */
package com.galronix.gs.online.app.ui.main

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import com.galronix.gs.online.app.ui.login.LoginActivity

internal class ConfirmLogoutButtonClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.drawerViewModel.logout()
            .observe(
                activity,
                Observer{
                    activity.startActivity(Intent(activity, LoginActivity::class.java))
                    // Finishing removes the main activity, so pressing back from the login screen
                    // does not return to it.
                    activity.finish()
                }
            )
    }

}
