/*
 * Starts BackendServer on a free port, seeds one pilot account and sets the urlBase property,
 * which must happen before App starts for the app to read it. mainScreen clears the stored user,
 * fills in the login form and taps login, then opens the MainActivity that LoginActivity started,
 * using its own intent. The companion helpers are shared by the tests: waitUntil pumps the main
 * looper in real time until a condition gives a value, startedIntent waits for the next started
 * activity of a class, and open builds that activity from its intent. close clears the property
 * and stops the server.
 */
package com.galronix.gs.online.app

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.galronix.gs.online.app.ui.login.LoginActivity
import com.galronix.gs.online.app.ui.main.MainActivity
import g.m.c.a.d.d.user.UserStore
import java.time.Duration
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer
import stubs.server.SignIn

/**
 * The backend stand-in where the app's setting urlBase points before App starts (as the login tests
 * set it, in @BeforeClass), with a seeded pilot who signs in on the login screen and reaches the
 * main screen. Screens are opened as the app starts them: by the intent the previous screen sent.
 */
class PilotRig : AutoCloseable {
    /**
     * Port 0 lets the server pick a free port, and baseUrl carries the real one.
     */
    val server = BackendServer(0).start()

    init {
        server.signIn.seed(SignIn.Account("pilot01", 1001, realName = "Li Pilot", roleTypes = "Pilot"))
        System.setProperty("urlBase", server.baseUrl)
    }

    /** Signs the pilot in on the login screen and starts the main screen that it opens. */
    fun mainScreen(): MainActivity {
        // Each sign-in starts with no stored user.
        UserStore.clearUser()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<TextView>(R.id.etUserName).text = "pilot01"
        login.findViewById<TextView>(R.id.etPassword).text = "secret"
        login.findViewById<View>(R.id.btnLogin).performClick()
        return open(MainActivity::class.java)
    }

    override fun close() {
        System.clearProperty("urlBase")
        server.close()
    }

    companion object {
        private val app get() = ApplicationProvider.getApplicationContext<Application>()

        /**
         * Lets the main looper run in step with real time (the screens' delays on the main thread
         * pass) until [condition] holds.
         */
        fun <T : Any> waitUntil(what: String, timeoutMs: Long = 30_000, condition: () -> T?): T {
            val looper = shadowOf(Looper.getMainLooper())
            val deadline = System.currentTimeMillis() + timeoutMs
            var last = System.currentTimeMillis()
            while (System.currentTimeMillis() < deadline) {
                val now = System.currentTimeMillis()
                // If 30 ms of real time have passed, the looper advances 30 ms. If no time has
                // passed, it still advances 1 ms.
                looper.idleFor(Duration.ofMillis(maxOf(1L, now - last)))
                last = now
                // A Boolean false keeps the wait going. true or any other non-null value is
                // returned, for example an Intent.
                condition()?.takeIf { it != false }?.let { return it }
                Thread.sleep(20)
            }
            // fail throws, so the throw after it only gives the function an ending that never
            // returns.
            fail("timed out waiting for $what")
            throw AssertionError()
        }

        /** The intent of the next screen of [screen]'s class that the app started. */
        fun startedIntent(screen: Class<*>): Intent = waitUntil("${screen.simpleName} started") {
            // nextStartedActivity removes the intent from Robolectric's queue on each call, so an
            // intent for another class taken here is dropped.
            shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == screen.name }
        }

        /** Starts the screen that the app asked for last by its intent, as Android does. */
        fun <A : Activity> open(screen: Class<A>): A = Robolectric.buildActivity(screen, startedIntent(screen)).setup().get()
    }
}
