package com.galronix.gs.online.app.ui.login

import android.app.Application
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.galronix.gs.online.app.App
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.main.MainActivity
import g.m.c.a.d.d.user.UserStore
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** Logging in against the backend stand-in, as the login screen does. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    private val app = ApplicationProvider.getApplicationContext<App>()

    @Before
    fun noUser() = UserStore.clearUser()

    private fun logIn(userName: String): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<TextView>(R.id.etUserName).text = userName
        login.findViewById<TextView>(R.id.etPassword).text = "secret"
        login.findViewById<TextView>(R.id.btnLogin).performClick()
        return login
    }

    @Test
    fun aSeededAccountReachesTheMainScreenAndIsStored() {
        logIn("pilot01")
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
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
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
            server.close()
        }
    }
}
