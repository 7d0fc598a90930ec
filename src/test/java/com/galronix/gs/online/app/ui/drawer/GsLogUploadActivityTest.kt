package com.galronix.gs.online.app.ui.drawer

import android.app.Application
import android.os.Build
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galronix.gs.online.app.ui.main.MainActivity
import android.os.Looper
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import app.common.util.DeviceId
import app.common.util.RsaEncryptor
import app.net.api.RetrofitFactory
import app.net.api.ServerConfig
import app.storage.StoragePaths
import com.galronix.gs.online.app.App
import com.galronix.gs.online.app.R
import com.galronix.gs.online.sdk.user.service.UserInfo
import g.m.c.a.d.d.user.RemoteUserService
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import stubs.server.BackendServer
import stubs.server.OssEndpoints
import stubs.server.SignIn
import timber.log.Timber
import uav.control.DroneRig.Companion.waitFor
import java.io.File
import java.time.Duration
import java.util.UUID
import java.util.zip.ZipInputStream

/** The app's own logs of a range of days, packed and uploaded from the main screen's drawer. */
@RunWith(RobolectricTestRunner::class)
class GsLogUploadActivityTest {

    private val app = ApplicationProvider.getApplicationContext<App>()

    @Test
    fun theLogsTheAppWroteTodayReachObjectStorage() {
        runBlocking {
            val users = RemoteUserService(RetrofitFactory.create(app, ServerConfig.urlBizMs))
            val token = users.login("pilot01", RsaEncryptor.encrypt("secret"), DeviceId.getDeviceId(), "").await().result!!
            users.saveUserInfo(UserInfo(token.userId, token, userName = "pilot01"))
        }
        // Emptied first, so afterwards the upload's zip is the only file here, as single() below
        // needs.
        File(StoragePaths.getTmpDir()).deleteRecursively()
        // A random UUID makes the line unique, so finding it proves the packed log holds what this
        // run wrote.
        val line = "a line the app logged ${UUID.randomUUID()}"
        Timber.i(line)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Each bound drawer row is searched for the upload_logs text; the wait lasts until the
        // list has bound that row.
        waitFor("the drawer's upload logs item") {
            main.findViewById<RecyclerView>(R.id.rvSimple).run { (0 until childCount).map(::getChildAt) }
                .firstOrNull { row -> ArrayList<View>().also { row.findViewsWithText(it, app.getString(R.string.upload_logs), View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty() }
        }.performClick()
        val next = waitFor("the log upload screen") {
            shadowOf(app as Application).nextStartedActivity?.takeIf { it.component?.className == GsLogUploadActivity::class.java.name }
        }
        val screen = Robolectric.buildActivity(GsLogUploadActivity::class.java, next).setup().get()
        // Robolectric can't answer all-files access on SDK 35: the screen runs as on Android 10
        val sdk = Build.VERSION.SDK_INT
        // Changed only around the click and restored in finally, so code after the click sees the
        // real SDK level.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.Q)
        try {
            screen.findViewById<Button>(R.id.btnCommit).performClick()
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        // Each poll idles the main looper for 100 ms. The wait ends at the first toast of any
        // kind, and the asserts below then check that it was the success one.
        waitFor("the result", 60_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            ShadowToast.getTextOfLatestToast()
        }

        assertTrue(ShadowToast.showedToast(app.getString(R.string.log_upload_success)))
        assertTrue(screen.isFinishing)
        val zip = File(StoragePaths.getTmpDir()).listFiles()!!.single()
        val stored = oss.objects.values.single()
        // The key is matched by suffix only, so whatever path comes before the file name is not
        // checked.
        assertTrue(stored.key.endsWith(zip.name))
        assertArrayEquals(zip.readBytes(), stored.bytes)
        // Unzips into a map of entry name to text; the whole map serves as the failure message.
        val entries = ZipInputStream(stored.bytes.inputStream()).use { z ->
            generateSequence { z.nextEntry }.associate { it.name to z.readBytes().decodeToString() }
        }
        // There must be exactly one entry, and it must hold the logged line.
        assertTrue(entries.toString(), entries.values.single().contains(line))
    }

    companion object {
        private lateinit var server: BackendServer
        private lateinit var oss: OssEndpoints

        @BeforeClass @JvmStatic
        fun startBackend() {
            server = BackendServer(0).start()
            server.signIn.seed(SignIn.Account("pilot01", 1001, realName = "Li Pilot"))
            oss = OssEndpoints(server)
            System.setProperty("urlBase", server.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stopBackend() {
            System.clearProperty("urlBase")
            oss.close()
            server.close()
        }
    }
}
