/*
 * Handles taps on drawer menu rows by looking up the tapped DrawerMenu by position in the
 * activity's list and acting on its type. A theme change is saved locally and the row's check mark
 * is flipped at once. Night mode, avoidance and backup battery requests go through the drawer view
 * model, and their LiveData results are observed with the activity as lifecycle owner. Rows with a
 * null or unlisted type do nothing.
 */
package com.galronix.gs.online.app.ui.main

import android.view.View
import androidx.lifecycle.Observer
import app.global.toastResource
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import app.ui.adapter.BaseRecyclerAdapter
import app.xlog.AppSettings
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.drawer.DrawerMenu
import com.galronix.gs.online.app.ui.drawer.DrawerMenuType
import timber.log.Timber
internal class DrawerItemClickListener(private val activity: MainActivity) : BaseRecyclerAdapter.ItemClickListener<Any> {
    override fun onItemClick(
        view: View,
        item: Any,
        position: Int

    ) {
        // The item argument is not used; position must be a valid index into drawerMenus and that
        // element must be a DrawerMenu, otherwise this line throws.
        val drawerMenu = activity.drawerMenus[position] as DrawerMenu
        when (drawerMenu.type) {
            null -> {
            }
            DrawerMenuType.DARK_THEME -> {
                // A checked item means the dark theme is active, so switch to the other theme
                if (drawerMenu.isChecked) {
                    AppSettings.select(darkTheme = false)
                    ModePreferences.getInstance().setMode("")
                } else {
                    AppSettings.select(darkTheme = true)
                    ModePreferences.getInstance().setMode("dark")
                }
                // The flag is flipped only after the mode is saved, and the adapter refresh
                // redraws the row with its new state.
                drawerMenu.isChecked = !drawerMenu.isChecked
                activity.mCheckAdapter.notifyDataSetChanged()
            }
            DrawerMenuType.NIGHT_MODE -> {
                // Sends the current checked state unchanged; the value the view model emits is
                // passed to updateNightModelState to update the screen.
                activity.drawerViewModel.setNightMode(drawerMenu.isChecked)
                    .observe(
                        activity,
                        Observer {
                            activity.updateNightModelState(it)
                        }
                    )
            }
            DrawerMenuType.AVOIDANCE -> {
                // Sends the opposite of the current checked state; the row itself is not changed
                // here, and the result is only logged.
                activity.drawerViewModel.setAvoidance(!drawerMenu.isChecked)
                    .observe(
                        activity,
                        Observer { Timber.i("Avoidance : Response Success isAvoidanceOff = $it") }
                    )
            }
            DrawerMenuType.BACKUP_BATTERY_STATUS -> {
                // The backup battery cannot be switched on from this client
                if (!drawerMenu.isChecked) {
                    toastResource(R.string.reject_open_backup_battery)
                    return
                }
                // Only a checked row reaches this point; the boolean emitted after the shutdown
                // request becomes the row's new checked state.
                if (drawerMenu.isChecked) {
                    activity.drawerViewModel.shutDownSystem()
                        .observe(
                            activity,
                            Observer {
                                drawerMenu.isChecked = it
                                activity.mCheckAdapter.notifyDataSetChanged()
                            }
                        )
                }
            }

            else-> {

            }
        }
    }
}
