package com.galronix.gs.online.app.ui.log

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Build
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.ble.device.DeviceService
import app.common.util.DeviceId
import app.common.util.RsaEncryptor
import app.net.api.RetrofitFactory
import app.net.api.ServerConfig
import app.storage.StoragePaths
import app.ui.dialog.CommonDialog
import com.clj.fastble.BleManager
import com.galronix.gs.online.app.App
import com.galronix.gs.online.app.PilotRig
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.WithSpeech
import com.galronix.gs.online.sdk.user.service.UserInfo
import com.google.android.material.tabs.TabLayout
import g.m.c.a.d.d.user.RemoteUserService
import g.m.c.a.d.d.user.UserStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowWifiInfo
import org.robolectric.util.ReflectionHelpers
import stubs.device.BleDeviceStandIn
import stubs.device.DroneLogStore
import stubs.server.BackendServer
import stubs.server.OssEndpoints
import stubs.server.SignIn
import com.galronix.gs.online.app.ui.main.MainActivity
import com.galronix.gs.online.app.ui.uav.UavManagerActivity
import com.galronix.gs.online.lib.uav.service.bean.UavInfo
import uav.control.UavController
import uav.control.UavManager
import java.io.File
import java.nio.file.Files
import java.text.SimpleDateFormat
import java.util.Date
import java.util.zip.ZipInputStream

/**
 * The drone's log screen (UploadLogActivity) against the stand-ins: the comm hub of drone 1001 over
 * Bluetooth, its log store over SFTP and the backend with its object store. The pilot answers the
 * Wi-Fi prompts as a user does: joins the drone's AP, then goes back to a network with internet.
 */
@RunWith(RobolectricTestRunner::class)
class UploadLogActivityTest : WithSpeech() {

    private val app = ApplicationProvider.getApplicationContext<App>()

    @Before
    fun signedInAndOnline() = runBlocking {
        val users = RemoteUserService(RetrofitFactory.create(app, ServerConfig.urlBizMs))
        server.signIn.sessionOf("pilot01")?.let { users.logoutAsync("Bearer ${it.accessToken}").await() }
        val token = users.login("pilot01", RsaEncryptor.encrypt("secret"), DeviceId.getDeviceId(), "").await().result!!
        users.saveUserInfo(UserInfo(token.userId, token, userName = "pilot01"))
        onWifi("home", internet = true)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // Starts the archive dir empty, so counts of kept or uploaded archives refer to this test
        // only.
        File(StoragePaths.getUavTmpDir()).deleteRecursively()
        oss.objects.clear()
        hub.apOn = false
        // Only the timeout test changes this, so it is reset for every test.
        hub.answersUpload = true
    }

    @After
    fun hangUp() {
        // Releasing the drones, then waiting for the channel to clear, lets the next test pair
        // with the hub from scratch.
        runBlocking { UavManager.getUavList().forEach { UavManager.releaseUav(it) } }
        DeviceService.disconnect()
        waitFor("the link closed") { DeviceService.currentChannel == null }
    }

    @Test
    fun aDronesLogsAreDownloadedAndTheirArchivesUploaded() {
        val page = openLogPage()
        press(page, R.id.btnUploadLog)
        joinTheDronesApAndComeBack()
        val dialog = dialogOf(page)
        waitFor("the upload finished", 60_000) {
            dialog.view?.findViewById<TextView>(R.id.tvTitle)?.text == app.getString(R.string.log_upload_finish_inform)
        }
        val archives = File(StoragePaths.getUavTmpDir()).listFiles()!!.sortedBy { it.name }
        assertEquals(2, archives.size)  // one per .txt log and the logs before it
        // The object keys' last path segments must match the local archive names exactly, with no
        // extra or missing upload.
        assertEquals(archives.map { it.name }, oss.objects.values.map { it.key.substringAfterLast('/') }.sorted())
        archives.forEach { zip -> assertArrayEquals(zip.readBytes(), oss.objects.values.single { it.key.endsWith(zip.name) }.bytes) }
        // Together, the two archives' entries must equal the store's three files in both names and
        // contents.
        assertEquals(storeFiles(), archives.flatMap { unzip(it.readBytes()).toList() }.toMap())
        assertFalse(hub.apOn)  // the drone's AP was turned off before the upload
    }

    @Test
    fun logsKeptOnThePhoneAreListedAndDeleted() {
        val page = openLogPage()
        press(page, R.id.btnSaveLocal)
        joinTheDronesApAndComeBack()
        waitFor("the drone's AP turned off", 60_000) { !hub.apOn }
        assertTrue(oss.objects.isEmpty())
        val dialog = dialogOf(page)
        dialog.requireView().findViewById<Button>(R.id.btnConfirm).performClick()

        val activity = page.requireActivity()
        // The kept archives are on the last tab, whatever the number of tabs.
        activity.findViewById<TabLayout>(R.id.tabLayout).run { getTabAt(tabCount - 1)!!.select() }
        val local = waitFor("the local logs") { activity.supportFragmentManager.fragments.filterIsInstance<LocalLogFragment>().singleOrNull()?.view }
        val rows = local.findViewById<RecyclerView>(R.id.rvLocal)
        waitFor("two kept archives") { rows.childCount == 2 }
        val kept = File(StoragePaths.getUavTmpDir()).listFiles()!!.toList()
        assertEquals(storeFiles(), kept.flatMap { unzip(it.readBytes()).toList() }.toMap())

        rows.getChildAt(0).findViewById<View>(R.id.ivDelete).performClick()
        val confirm = waitFor("the delete prompt") { local.findFragmentDialog<LocalLogDialog>() }
        confirm.findViewById<Button>(R.id.btnConfirm).performClick()
        waitFor("one archive left") { rows.childCount == 1 }
        // The row's delete also removes the file from disk, not just from the list.
        assertEquals(1, File(StoragePaths.getUavTmpDir()).listFiles()!!.size)
    }

    @Test
    fun aDroneThatNeverAnswersTheUploadRequestEndsWithTheTimeoutMessage() {
        hub.answersUpload = false
        val page = openLogPage()
        press(page, R.id.btnUploadLog)
        val dialog = dialogOf(page)
        waitFor("the timeout message", 60_000) {
            dialog.view?.findViewById<TextView>(R.id.tvSpeed)?.text == app.getString(R.string.uav_response_timeout)
        }
        assertEquals(View.GONE, dialog.requireView().findViewById<View>(R.id.btnConfirm).visibility)
    }

    /**
     * The log screen of drone 1001 (type 6, paired earlier) as a user opens it: the main screen's
     * drone manager, the drone's row, its log download item; on its first tab once the hub is paired.
     */
    private fun openLogPage(): UploadLogFragment {
        // Registers the drone before the main screen is built, so the manager lists it as already
        // paired.
        UavManager.addUav(UavController.pack(6, 1001), UavInfo(alias = "1001", typeId = 6, deviceCode = 1001, topicDeviceCode = "1001"))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.btnManager).performClick()
        // Robolectric does not launch activities on its own, so each screen is built from the
        // intent the previous click started.
        val manager = Robolectric.buildActivity(UavManagerActivity::class.java, started(UavManagerActivity::class.java)).setup().get()
        waitFor("the drone's row") { manager.findViewById<RecyclerView>(R.id.reView).getChildAt(0) }.performClick()
        waitFor("its log download item") {
            manager.findViewById<RecyclerView>(R.id.reView).run {
                (0 until childCount).map(::getChildAt).firstOrNull { row -> row.shows(app.getString(R.string.uav_log_download)) }
                    ?: null.also { scrollBy(0, 100) }
            }
        }.performClick()
        val activity = Robolectric.buildActivity(UploadLogActivity::class.java, started(UploadLogActivity::class.java)).setup().get()
        val page = activity.supportFragmentManager.fragments.filterIsInstance<UploadLogFragment>().single()
        // The button is enabled only once the hub link is up, so the returned page is ready to
        // act.
        waitFor("the hub paired and in operation") { page.requireView().findViewById<Button>(R.id.btnUploadLog).isEnabled }
        return page
    }

    /**
     * findViewsWithText collects every descendant whose text matches, so a non-empty list means
     * the row shows the text.
     */
    private fun View.shows(text: String) = ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()

    private fun started(screen: Class<*>): Intent =
        waitFor("${screen.simpleName} started") { shadowOf(app as Application).nextStartedActivity?.takeIf { it.component?.className == screen.name } }

    private fun dialogOf(page: Fragment) =
        waitFor("the log dialog") { page.childFragmentManager.fragments.filterIsInstance<UploadLogDialog>().singleOrNull() }

    /** Presses a button of the page; Robolectric can't answer all-files access on SDK 35, so as on Android 10. */
    private fun press(page: Fragment, id: Int) {
        val sdk = Build.VERSION.SDK_INT
        // Restored in finally, so later code sees the real SDK version even if the click throws.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.Q)
        try {
            page.requireView().findViewById<Button>(id).performClick()
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    /** Confirms the prompt to join the drone's AP and joins it; then the prompt to leave it, and leaves. */
    private fun joinTheDronesApAndComeBack() {
        confirmPrompt(R.string.connect_uav_ap)
        onWifi(hub.name, internet = false)
        confirmPrompt(R.string.upload_log)
        onWifi("home", internet = true)
    }

    private fun confirmPrompt(title: Int) {
        // The prompts are shown over whatever screen is current, so it is looked up at call time
        // rather than from the page.
        val activity = app.currentActivity as FragmentActivity
        val prompt = waitFor("the prompt ${app.getString(title)}", 60_000) {
            activity.supportFragmentManager.fragments.filterIsInstance<CommonDialog>()
                .mapNotNull { it.view }.firstOrNull { it.findViewById<TextView>(R.id.tvTitle).text == app.getString(title) }
        }
        prompt.findViewById<Button>(R.id.btnConfirm).performClick()
    }

    /**
     * Looks one level down, into each top-level fragment's child manager, where the local log
     * page's dialogs are kept.
     */
    private inline fun <reified T : Fragment> View.findFragmentDialog(): View? =
        (context as FragmentActivity).supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<T>().firstOrNull()?.view

    private fun onWifi(ssid: String, internet: Boolean) {
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Android reports a Wi-Fi SSID wrapped in double quotes, so the name is set the same way.
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("\"$ssid\"") })
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        if (internet) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Replaces the capabilities of the active network. Without INTERNET, the app sees a
        // network with no internet, as on the drone's AP.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    private fun storeFiles(): Map<String, String> =
        File(logs, "data").listFiles()!!.associate { it.name to it.readText() }

    /**
     * Keeps only each entry's file name, so folders inside the archive do not affect the
     * comparison with the store's files. The sequence ends when nextEntry returns null.
     */
    private fun unzip(bytes: ByteArray): Map<String, String> = ZipInputStream(bytes.inputStream()).use { zip ->
        generateSequence { zip.nextEntry }.associate { File(it.name).name to zip.readBytes().decodeToString() }
    }

    /**
     * Polls until the condition yields a non-null value, and fails after 30 s unless a longer
     * timeout is given.
     */
    private fun <T : Any> waitFor(what: String, timeoutMs: Long = 30_000, condition: () -> T?): T =
        PilotRig.waitUntil(what, timeoutMs, condition)

    companion object {
        private lateinit var server: BackendServer
        private lateinit var oss: OssEndpoints
        private lateinit var hub: BleDeviceStandIn
        private lateinit var store: DroneLogStore
        private lateinit var logs: File

        @BeforeClass @JvmStatic
        fun startStandIns() {
            server = BackendServer(0).start()
            server.signIn.seed(SignIn.Account("pilot01", 1001, realName = "Li Pilot", roleTypes = "Pilot"))
            oss = OssEndpoints(server)
            // The app reads this property for its backend address, so it is set before any screen
            // is built.
            System.setProperty("urlBase", server.baseUrl)
            hub = BleDeviceStandIn("EAVCHM01001").apply { serviceFlags = 0x8 }.start()
            System.setProperty(BleManager.PORTS_PROPERTY, hub.port.toString())
            logs = Files.createTempDirectory("drone-logs").toFile()
            val stamp = SimpleDateFormat("yyyyMMdd_HHmm")
            val hourAgo = System.currentTimeMillis() - 3_600_000
            File(logs, "data").mkdirs()
            // Writes three files whose names embed a timestamp: an hour ago, a minute after that,
            // and half an hour after that. Each file holds its line repeated 200 times, which
            // gives the archives distinct contents to compare.
            listOf("fc_%s07_J01001_1.txt" to hourAgo, "fc_%s07_J01001_1.dat" to hourAgo + 60_000, "fc_%s07_J01001_2.txt" to hourAgo + 1_800_000)
                .forEach { (name, time) -> File(logs, "data/" + name.format(stamp.format(Date(time)))).writeText("flight log $name\n".repeat(200)) }
            store = DroneLogStore(logs).start()
        }

        @AfterClass @JvmStatic
        fun stopStandIns() {
            System.clearProperty("urlBase")
            System.clearProperty(BleManager.PORTS_PROPERTY)
            store.close()
            hub.close()
            oss.close()
            server.close()
            logs.deleteRecursively()
        }
    }
}
