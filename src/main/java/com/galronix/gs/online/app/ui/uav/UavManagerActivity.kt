/*
 * Hosts the UAV management screens in a navigation host, tying the toolbar's up button to the
 * navigation graph and keeping this activity registered with ModePreferences while it lives.
 * onCreate builds an AppBarConfiguration from the graph, attaches it to the toolbar, and changes
 * its top-level set once the detail screen is shown. An optional string extra, set by
 * launchToUavUpdate, picks a first screen by matching it against fragment class simple names.
 * onSupportNavigateUp sends up through that same configuration, except on the manager screen.
 */
package com.galronix.gs.online.app.ui.uav

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupWithNavController
import app.common.util.ToastUtils2
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import app.ble.device.DeviceRegistry
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.uav.spreader.SpreaderSystemFragment
import com.galronix.gs.online.sdk.ui.base.BaseActivity
import com.gyf.immersionbar.ImmersionBar

class UavManagerActivity : BaseActivity() {

    private lateinit var appBarConfiguration: AppBarConfiguration

    override fun immersionBarConfig(): ImmersionBar.() -> Unit = {
        statusBarColor(R.color.ui_theme_black)
        statusBarDarkFont(false)
        fitsSystemWindows(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This registration is paired with the unregister call in onDestroy.
        ModePreferences.getInstance().register(this)
        setContentView(R.layout.activity_uav_manager)

        val navController = findNavController(R.id.nav_host_fragment)
        val graph = navController.graph
        appBarConfiguration = AppBarConfiguration.Builder(graph)
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener {
                false
            }
            .build()
        findViewById<Toolbar>(R.id.toolbar).setupWithNavController(navController, appBarConfiguration)

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // On the detail screen the manager screen stops being top-level, so the up button leads back to it
        navController.addOnDestinationChangedListener { _, destination, _ ->
            when(destination.id) {
                R.id.uavDetailFragment -> {
                    (appBarConfiguration.topLevelDestinations as MutableSet<Int>).remove(R.id.uavManagerFragment)
                    (appBarConfiguration.topLevelDestinations as MutableSet<Int>).add(R.id.placeHolder)
                }
            }
        }


        // The extra is absent when the activity is started through launch(), so the graph's start
        // destination stays.
        intent.getStringExtra(INTENT_EXTRA)?.let {
            if(it == UavUpdateFragment::class.java.simpleName) {
                // The update screen opens only while a device is current; otherwise a disconnect
                // toast is shown and the start destination remains.
                if(DeviceRegistry.currentDevice.get() != null) {
                    navController.navigate(R.id.uavUpdateFragment)
                } else {
                    ToastUtils2.showToast(this, getString(R.string.device_disconnect_hint), Toast.LENGTH_SHORT)
                }
            }
            else if (it == SpreaderSystemFragment::class.java.simpleName) {
                navController.navigate(R.id.spreaderSystemFragment)
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        ModePreferences.getInstance().unregister(this)
    }

    companion object {
        private const val INTENT_EXTRA = "value"
        fun launch(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    UavManagerActivity::class.java
                )
            )
        }

        fun launchToUavUpdate(context: Context, target: String) {
            val intent = Intent(context, UavManagerActivity::class.java)
            // NEW_TASK lets a context that is not an activity start this screen.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra(INTENT_EXTRA, target)
            context.startActivity(intent)
        }
    }


    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment)
        val dest = navController.currentDestination
        // On the manager screen, up skips the navigation controller and uses the default activity
        // handling.
        return if(dest?.id == R.id.uavManagerFragment) {
            super.onSupportNavigateUp()
        } else {
            // On other screens, if navigateUp returns false, for example on a top-level
            // destination, the default handling runs instead.
            navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
        }
    }
}
