/*
 * Runs the whole app against local services in order to capture its first settled screen.
 * startStandIns starts the backend and its endpoint sets, an MQTT broker, a drone, a comm hub, a
 * BLE device, a drone log store and a speech service, then sets the system properties App reads to
 * reach them. start grants the requested permissions and launches the launcher activity. It then
 * follows each intent the shown screen starts for up to 60 s, signs in once when start.user is
 * given, and stops 3 s after the target screen appears. Finally it writes the visible windows as
 * text and draws them to a PNG. The task list acts as the back stack, and stopStandIns closes
 * everything in reverse order.
 */
package com.galronix.gs.online.app

import android.app.Activity
import android.app.AppOpsManager
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.galronix.gs.online.app.ui.login.LoginActivity
import com.galronix.gs.online.app.ui.main.MainActivity
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import stubs.device.BleDeviceStandIn
import stubs.device.CommHubStandIn
import stubs.device.DroneLogStore
import stubs.device.DroneStandIn
import stubs.server.AwsSpeechStandIn
import stubs.server.BackendServer
import stubs.server.BaseStationEndpoints
import stubs.server.GateEndpoints
import stubs.server.MqttBroker
import stubs.server.OssEndpoints
import stubs.server.SignIn
import stubs.server.UnicomFaultSdkEndpoints
import stubs.server.UnicomFieldBindEndpoints
import stubs.server.UnicomMissionEndpoints
import stubs.server.UnicomSyncEndpoints
import stubs.server.UnicomTaskEndpoints
import stubs.server.UnicomWorkOrderEndpoints
import java.io.File
import java.nio.file.Files
import java.time.Duration
import javax.net.ssl.HttpsURLConnection

/**
 * The start command (README, "Start"), not a test of the suite:
 * `mvn -B -ntp test -Dtest=StartCommand [-Dstart.user=pilot01]`. With the stand-ins of stubs/
 * running, Robolectric starts App and the manifest's launcher activity, and each screen that the
 * shown one starts; the pilot grants what the app asks and, with start.user, signs that seeded
 * account in on the login screen. Then it prints what the screen shows and draws it to
 * target/start/screen.png (its texts also to target/start/screen.txt).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartCommand {

    private val app = ApplicationProvider.getApplicationContext<App>()

    @Test
    fun start() {
        val pm = app.packageManager
        // Grants every permission in the package's requested list. The !! fails if that list is
        // null.
        shadowOf(app as Application).grantPermissions(*pm.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        // all files access, which Environment.isExternalStorageManager reads for the primary external storage
        ShadowEnvironment.addExternalDir("external")
        // Sets the manage-external-storage app op to allowed for the app's uid.
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        // If no launcher activity is found, the !! fails the run.
        val launch = pm.getLaunchIntentForPackage(app.packageName)!!
        var screen = open(launch)
        // With no start.user the run expects to stay on LoginActivity, and with one it expects
        // MainActivity.
        val target = if (user == null) LoginActivity::class.java else MainActivity::class.java
        var signedIn = false
        val deadline = System.currentTimeMillis() + 60_000
        // settled begins at Long.MAX_VALUE, so minOf picks the 60 s deadline until the target
        // screen is seen.
        var settled = Long.MAX_VALUE
        while (System.currentTimeMillis() < minOf(deadline, settled)) {
            // Each pass moves the looper's clock forward 500 ms while the real sleep below is 50
            // ms, so screen delays pass faster than real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            // At most one started intent is taken and opened on each pass.
            shadowOf(app as Application).nextStartedActivity?.let { screen = open(it) }
            // signedIn limits this to one login, done on the first LoginActivity that is shown.
            if (screen is LoginActivity && user != null && !signedIn) {
                screen.findViewById<TextView>(R.id.etUserName).text = user
                screen.findViewById<TextView>(R.id.etPassword).text = "secret"
                screen.findViewById<View>(R.id.btnLogin).performClick()
                signedIn = true
            }
            // For example, if the target appears 8 s in, the loop ends at about 11 s. If it never
            // appears, the loop runs to 60 s and the last shown screen is described.
            if (target.isInstance(screen) && settled == Long.MAX_VALUE) settled = System.currentTimeMillis() + 3_000
            Thread.sleep(50)
        }
        // the screen's windows: its own and its dialogs'
        val windows = WindowManagerGlobal.getInstance().windowViews.filter {
            // A root view is kept when it is shown and its window title ends with the screen's
            // class name. A missing title becomes the text "null", which never matches.
            it.isShown && "${(it.layoutParams as? WindowManager.LayoutParams)?.title}".endsWith(screen.javaClass.name)
        }
        val text = buildString {
            appendLine("=== the screen: ${screen.javaClass.name}")
            windows.forEach { appendLine("--- window"); describe(it, this) }
        }
        print(text)
        // The path is relative to the working directory, and mkdirs creates it if needed.
        val out = File("target/start").apply { mkdirs() }
        File(out, "screen.txt").writeText(text)
        // each window drawn where it stands on the display (Robolectric's native graphics)
        val display = app.resources.displayMetrics
        val picture = Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888)
        // The bitmap has the display's size and a black fill, so any area no window covers stays
        // black.
        val canvas = Canvas(picture).apply { drawColor(Color.BLACK) }
        // Each root view is drawn at its place on screen. save and restore keep one window's
        // translation from carrying over to the next.
        windows.forEach { root ->
            val at = IntArray(2).also { root.getLocationOnScreen(it) }
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            root.draw(canvas)
            canvas.restore()
        }
        File(out, "screen.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("=== picture: ${File(out, "screen.png").absolutePath} (${picture.width}x${picture.height})")
    }

    /** The started activities, the shown one last. */
    private val task = mutableListOf<ActivityController<out Activity>>()

    /**
     * Starts the activity that [intent] names, as Android does: the shown one stops beneath it,
     * and each that finished, or all when the intent clears the task, is destroyed.
     */
    private fun open(intent: Intent): Activity {
        println("=== opens $intent")
        // Only the top activity is paused and stopped, because those below it were stopped when
        // they were covered.
        task.lastOrNull()?.pause()?.stop()
        val clear = intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0
        // The predicate destroys each activity as it removes it: every one when the intent clears
        // the task, otherwise only those finishing.
        task.removeAll { (clear || it.get().isFinishing).also { gone -> if (gone) it.destroy() } }
        // The class comes from the intent's component, and asSubclass throws if it is not an
        // Activity. The new controller, after setup, goes to the end of task and so is the shown
        // one.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
            .setup().also { task += it }.get()
    }

    /** The shown texts and controls under [view], one a line. */
    private fun describe(view: View, out: StringBuilder) {
        if (!view.isShown) return
        // Only positive ids are looked up. An id that has no resource entry gives an empty suffix
        // instead of throwing.
        val id = if (view.id > 0) runCatching { " #" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        // EditText and CompoundButton come before Button and TextView because they are subclasses
        // of those, so the more specific label wins.
        when (view) {
            is EditText -> out.appendLine("[field$id] ${view.text.ifEmpty { view.hint ?: "" }}")
            is CompoundButton -> out.appendLine("[${if (view.isChecked) "x" else " "}$id] ${view.text}")
            is Button -> out.appendLine("[button$id] ${view.text}")
            is TextView -> if (view.text.isNotBlank()) out.appendLine("${view.text}${if (view.isClickable) " [tap$id]" else ""}")
            is ImageView -> if (view.isClickable) out.appendLine("[image button$id]")
        }
        // Children are visited depth-first in their order. Hidden subtrees end at the isShown
        // check.
        if (view is ViewGroup) for (i in 0 until view.childCount) describe(view.getChildAt(i), out)
    }

    companion object {
        /**
         * An empty start.user counts as no user.
         */
        private val user: String? = System.getProperty("start.user")?.ifEmpty { null }
        /**
         * Every service started is added here in start order.
         */
        private val running = mutableListOf<AutoCloseable>()

        /** The stand-ins, and the settings that point the app at them, before App starts. */
        @BeforeClass @JvmStatic
        fun startStandIns() {
            val backend = BackendServer(0).start().also { running += it }
            // workOrders is shared by the task, sync and field-bind endpoint sets, which register
            // on backend. Of the endpoint sets, only OssEndpoints is closed at the end.
            val workOrders = UnicomWorkOrderEndpoints(backend)
            UnicomTaskEndpoints(backend, workOrders)
            UnicomSyncEndpoints(backend, workOrders)
            UnicomFieldBindEndpoints(backend, workOrders)
            BaseStationEndpoints(backend)
            UnicomFaultSdkEndpoints(backend)
            GateEndpoints(backend).endPoint = "127.0.0.1"
            running += OssEndpoints(backend)
            val missions = UnicomMissionEndpoints(backend)
            // The account id 1001 is also the one given to the drone below.
            user?.let { backend.signIn.seed(SignIn.Account(it, 1001, realName = it, roleTypes = "Pilot")) }
            val broker = MqttBroker().also { running += it }
            // The drone connects to the broker's port and looks up missions by key in the mission
            // endpoints, returning their JSON or null.
            val drone = DroneStandIn(broker.port, 6, 1001, "0b7d7f39-0001-4c5e-9c52-000000001001") {
                missions.missions[it]?.json?.toString()
            }.also { it.start(); running += it }
            running += CommHubStandIn(broker.port, listOf(drone)).apply { start() }
            val station = BleDeviceStandIn("EAVBAS00012").start().also { running += it }
            // The log store gets a temporary folder with a data subfolder and the drone's FTP
            // credentials. If it fails to start, the message is printed and the run goes on
            // without it.
            val logs = Files.createTempDirectory("drone-logs").toFile().also { File(it, "data").mkdirs() }
            // on the fixed ports 21 and 22, which another run on this machine may hold
            runCatching { DroneLogStore(logs, drone.ftpUser, drone.ftpPassword).start() }
                .onSuccess { running += it }.onFailure { println("=== no drone log store: ${it.message}") }
            val speech = AwsSpeechStandIn().start().also { running += it }
            // HttpsURLConnection uses the speech service's client SSL context. In the merged map
            // the four settings on the right win over any speech property with the same key.
            HttpsURLConnection.setDefaultSSLSocketFactory(speech.clientSslContext.socketFactory)
            (speech.systemProperties + mapOf(
                "urlBase" to backend.baseUrl,
                "mqtt.broker.port" to "${broker.port}",
                "fastble.radio.ports" to "${station.port}",
                "uav.ftp.host" to "127.0.0.1",
            )).forEach { (key, value) -> System.setProperty(key, value) }
        }

        /**
         * Closing runs in reverse start order, so the backend, started first, is closed last.
         */
        @AfterClass @JvmStatic
        fun stopStandIns() = running.asReversed().forEach { it.close() }
    }
}
