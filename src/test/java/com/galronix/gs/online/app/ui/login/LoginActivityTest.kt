package com.galronix.gs.online.app.ui.login

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.SPUtils
import com.galronix.gs.online.app.App
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.main.MainActivity
import com.galronix.gs.online.sdk.user.api.UserPlugin
import com.lingyun.lib.component.plugin.PluginManager
import g.m.c.a.d.d.user.UserStore
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer
import stubs.server.SignIn
import uav.control.DroneRig.Companion.waitFor
import user.api.UserConfigService

/** Logging in against the backend stand-in, as the login screen does. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    /**
     * Typed as App, so strings, the connectivity service and the application shadow all come from
     * the app under test.
     */
    private val app = ApplicationProvider.getApplicationContext<App>()

    /**
     * Clearing the stored user before each test keeps an earlier test's login from carrying into
     * the next one.
     */
    @Before
    fun noUser() = UserStore.clearUser()

    /**
     * A new login screen is built on each call and earlier ones are not destroyed. The answer
     * arrives asynchronously, so callers wait for a started screen or a toast afterwards.
     */
    private fun logIn(userName: String, password: String = "secret"): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<TextView>(R.id.etUserName).text = userName
        login.findViewById<TextView>(R.id.etPassword).text = password
        login.findViewById<TextView>(R.id.btnLogin).performClick()
        return login
    }

    @Test
    fun aSeededAccountReachesTheMainScreenAndIsStored() {
        logIn("pilot01")
        // nextStartedActivity returns null until the login has finished and removes the intent it
        // returns, so waitFor polls until it appears.
        val main = waitFor("the main screen") { shadowOf(app as Application).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals(1001, UserStore.loadUserInfo()!!.userId)
        Robolectric.buildActivity(MainActivity::class.java, main).setup()  // starts without a crash
    }

    @Test
    fun aWrongAccountShowsTheServersErrorAndClosesTheLoadingDialog() {
        logIn("nobody")
        waitFor("the error") { ShadowToast.getTextOfLatestToast() }
        assertEquals(app.getString(R.string.login_auth_user_not_found), ShadowToast.getTextOfLatestToast())
        // The latest dialog is the loading dialog shown during the login, and it must be closed
        // once the error arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun afterAPasswordChangeTheOldPasswordNoLongerSignsInOffline() {
        // Only pilot01 is seeded for the class, so this test seeds pilot02 itself on the shared
        // server.
        server.signIn.seed(SignIn.Account("pilot02", 1002))
        logIn("pilot02")
        waitFor("the first login") { shadowOf(app as Application).nextStartedActivity }
        runBlocking { // signs out, as the drawer does
            // The user plugin is looked up by its class's simple name, and its config service is
            // awaited before logout.
            val users = PluginManager.getPlugin(UserPlugin::class.java.simpleName)!!.getServiceAsync(UserConfigService::class.java).await()
            assertTrue(users.logoutAsync(UserStore.loadUserInfo()!!.tokenInfo!!.generateBearerToken()).await().isSuccess)
            users.clearUserInfo()
        }
        logIn("pilot02", "changed") // the password was changed meanwhile (the stand-in takes any)
        waitFor("the login with the new password") { shadowOf(app as Application).nextStartedActivity }
        // The stored user and earlier toasts are cleared, so the wait below sees only the offline
        // attempt's answer.
        UserStore.clearUser()
        ShadowToast.reset()
        (app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).allNetworkInfo
            .forEach { shadowOf(it).setConnectionStatus(NetworkInfo.State.DISCONNECTED) }
        logIn("pilot02") // offline, with the old password
        // The wait ends on either a toast or a started screen, so a wrongful offline success fails
        // the assert below instead of timing out.
        waitFor("the answer") { ShadowToast.getTextOfLatestToast() ?: shadowOf(app as Application).nextStartedActivity }
        assertEquals(app.getString(R.string.account_pwd_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theCachedAccountKeepsNoPasswordAndStillSignsInOffline() {
        server.signIn.seed(SignIn.Account("pilot03", 1003))
        logIn("pilot03", "Sunflower7")
        waitFor("the first login") { shadowOf(app as Application).nextStartedActivity }
        // The cached accounts are stored as a single string, so each check looks for a substring:
        // the user name must be there and the password must not.
        assertTrue(SPUtils.getInstance("account_cache").getString("accounts").contains("pilot03"))
        assertFalse(SPUtils.getInstance("account_cache").getString("accounts").contains("Sunflower7"))
        UserStore.clearUser()
        (app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).allNetworkInfo
            .forEach { shadowOf(it).setConnectionStatus(NetworkInfo.State.DISCONNECTED) }
        // Offline, with the same password as before, the login still reaches the main screen.
        logIn("pilot03", "Sunflower7")
        val main = waitFor("the main screen") { shadowOf(app as Application).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, main.component!!.className)
    }

    companion object {
        private lateinit var server: BackendServer

        /** The backend stand-in with a seeded pilot, where the app's setting points before App starts. */
        @BeforeClass @JvmStatic
        fun startBackend() {
            server = BackendServer(0).start()
            server.signIn.seed(SignIn.Account("pilot01", 1001, realName = "Li Pilot"))
            System.setProperty("urlBase", server.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stopBackend() {
            System.clearProperty("urlBase")
            // The property is cleared before the server closes, so later test classes do not point
            // at a closed server.
            server.close()
        }
    }
}
