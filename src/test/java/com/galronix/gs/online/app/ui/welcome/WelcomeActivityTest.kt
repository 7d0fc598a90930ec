/*
 * Launches WelcomeActivity under Robolectric and checks which screen it starts next: login when no
 * user is stored, and the main screen when one is. For a shared text intent, it also checks that
 * the field it carries lands in the app database. A companion starts a local backend once per
 * class and points the urlBase property at it. Each test clears the stored user and grants storage
 * permissions so the launcher moves on. The next helper lowers SDK_INT for one launch and polls
 * the started activities until one other than the launcher appears.
 */
package com.galronix.gs.online.app.ui.welcome

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Build
import android.os.Looper
import com.galronix.gs.online.app.App
import com.galronix.gs.online.app.ui.login.LoginActivity
import com.galronix.gs.online.app.ui.main.MainActivity
import com.galronix.gs.online.sdk.user.service.UserInfo
import g.m.c.a.d.d.user.UserStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.time.Duration
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import stubs.server.BackendServer
import uav.control.DroneRig.Companion.waitFor

/** The launcher screen as the app starts it: after the permissions, login or the main screen; a shared field. */
@RunWith(RobolectricTestRunner::class)
class WelcomeActivityTest {

    private val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<App>()

    @Before
    fun grantPermissions() {
        // A stored user persists between tests in the same process, so clearing it here makes a
        // fresh start the default; only aStoredUserGoesStraightToTheMainScreen saves one.
        UserStore.clearUser()
        shadowOf(app as Application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /** Starts the launcher screen with [intent] and returns the screen it opens next. */
    private fun next(intent: Intent? = null): Intent {
        // Robolectric's Environment.isExternalStorageManager fails on SDK 35 (it finds no package for
        // the uid), so the screen runs as on Android 10, where storage permission is all it asks
        val sdk = Build.VERSION.SDK_INT
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.Q)
        try {
            Robolectric.buildActivity(WelcomeActivity::class.java, intent).setup()
            return waitFor("the next screen") {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))  // the screen asks for the permissions after 2 s
                // The launcher can appear among the started activities itself, so only an activity
                // of another class counts as the next screen; null keeps waitFor polling.
                shadowOf(app as Application).nextStartedActivity?.takeIf { it.component?.className != WelcomeActivity::class.java.name }
            }
        } finally {
            // Restored in finally so that a failed wait cannot leave later tests seeing Android
            // 10.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    @Test
    fun aFreshStartShowsTheLoginScreen() {
        assertEquals(LoginActivity::class.java.name, next().component!!.className)
    }

    @Test
    fun aStoredUserGoesStraightToTheMainScreen() {
        UserStore.saveUserInfo(UserInfo(1001, null, userName = "pilot01"))
        val main = next()
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        Robolectric.buildActivity(MainActivity::class.java, main).setup()  // starts without a crash
    }

    @Test
    fun aFieldSharedAsTextIsStored() {
        val share = """{"userId":"1001","requires":[{"requirement_id":"-7","requirementCode":"RQ-OFF-1","requirement_name":"Rice east","field_total_area":"3.5","field_total_count":"1","contract_id":""}],
            "fields":[{"fieldId":"-","requireId":"-7","name":"East plot","fieldArea":"3.5","chType":1,"json":"{\"borderPoint\":[[\"30.1\",\"120.1\"],[\"30.1\",\"120.2\"],[\"30.2\",\"120.2\"]]}"}]}"""
        // The share carries a user, one requirement and one field whose border has three points;
        // the launcher receives it as EXTRA_TEXT of a plain-text ACTION_SEND.
        next(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, share))
        waitFor("the shared field") {
            // The query runs on Dispatchers.IO, off the main thread, and looks for the field by
            // name among the rows findByUploadedFlag returns.
            runBlocking(Dispatchers.IO) { app.db.fieldDao().findByUploadedFlag().any { it.fieldName == "East plot" } }
        }
    }

    companion object {
        private lateinit var server: BackendServer

        /** The backend stand-in, where the app's setting points before App starts. */
        @BeforeClass @JvmStatic
        fun startBackend() {
            server = BackendServer(0).start()
            System.setProperty("urlBase", server.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stopBackend() {
            // Cleared so that test classes run later in the same process do not pick up a server
            // that is closed on the next line.
            System.clearProperty("urlBase")
            server.close()
        }
    }
}
