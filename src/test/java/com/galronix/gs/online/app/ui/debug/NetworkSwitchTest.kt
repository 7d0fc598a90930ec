/*
 * Goes from the login screen's long press through the network switch screen, choosing the QA
 * server and both debug boxes. It expects the app to restart at the welcome screen. It then
 * replays the app's start-up by calling its private initServerConfig, so the choice has to come
 * from what the apply step stored.
 */
package com.galronix.gs.online.app.ui.debug

import android.view.View
import android.widget.CheckBox
import androidx.test.core.app.ApplicationProvider
import app.net.api.ServerConfig
import app.xlog.AppSettings
import com.galronix.gs.online.app.App
import com.galronix.gs.online.app.PilotRig.Companion.open
import com.galronix.gs.online.app.PilotRig.Companion.startedIntent
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.login.LoginActivity
import com.galronix.gs.online.app.ui.welcome.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

/**
 * The server environment is switched from the login screen's long press: the app restarts at the
 * welcome screen, and at its next start it selects the chosen server with the debug flags kept.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkSwitchTest {

    @Test
    fun switchesTheServerAndRestartsWithTheDebugFlags() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.btnNetworkSwitch).performLongClick()
        val screen = open(NetworkSwitchActivity::class.java)
        screen.findViewById<View>(R.id.rbtnQa).performClick()
        screen.findViewById<CheckBox>(R.id.cbNetworkDebug).isChecked = true
        screen.findViewById<CheckBox>(R.id.cbDebugMode).isChecked = true
        screen.findViewById<View>(R.id.btnApply).performClick()
        startedIntent(WelcomeActivity::class.java)

        // the restarted app reads the stored choice as it starts
        AppSettings.debugMode = false
        ServerConfig.enabled = false
        ReflectionHelpers.callInstanceMethod<Any>(ApplicationProvider.getApplicationContext<App>(), "initServerConfig")
        assertEquals(ServerConfig.QaServer.serverType, ServerConfig.serverType)
        assertTrue(ServerConfig.enabled)
        assertTrue(AppSettings.debugMode)
    }
}
