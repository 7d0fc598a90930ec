/*
 * Checks that the application Robolectric starts is App, that App.instance and its database are
 * set, that the four plugins are registered, and that the user plugin's UserConfigService future
 * completes. That future is polled with DroneRig.waitFor, which lets work that finishes after
 * onCreate returns complete.
 */
package com.galronix.gs.online.app

import androidx.test.core.app.ApplicationProvider
import com.galronix.gs.online.lib.repository.api.RepositoryPlugin
import com.galronix.gs.online.lib.uav.api.UavPlugin
import com.galronix.gs.online.sdk.dgps.api.BaseStationPlugin
import com.galronix.gs.online.sdk.user.api.UserPlugin
import com.lingyun.lib.component.plugin.PluginManager
import uav.control.DroneRig
import user.api.UserConfigService
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Robolectric starts the application that the manifest names, and App.onCreate sets the app up. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun appStartsFromTheManifestWithItsPlugins() {
        val app = ApplicationProvider.getApplicationContext<App>()
        assertSame(app, App.instance)
        assertNotNull(app.db)
        // The plugin's simpleName is the failure message, so a failure names the missing plugin.
        listOf(UserPlugin::class.java, UavPlugin::class.java, RepositoryPlugin::class.java, BaseStationPlugin::class.java)
            .forEach { assertNotNull(it.simpleName, PluginManager.getPlugin(it)) }
        // started: the user plugin hands out its service
        DroneRig.waitFor("the user service") {
            // The !! fails the test if UserPlugin is not registered. Completion, not the value, is
            // what is awaited.
            PluginManager.getPlugin(UserPlugin::class.java)!!.getServiceAsync(UserConfigService::class.java).isCompleted
        }
    }
}
