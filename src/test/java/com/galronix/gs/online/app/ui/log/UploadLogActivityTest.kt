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
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.ble.device.DeviceService
import app.common.util.DeviceId
import app.common.util.RsaEncryptor
import app.net.api.RetrofitFactory
import app.net.api.ServerConfig
import com.clj.fastble.BleManager
import com.galronix.gs.online.app.App
import com.galronix.gs.online.app.PilotRig
import com.galronix.gs.online.app.R
import com.galronix.gs.online.sdk.user.service.UserInfo
import g.m.c.a.d.d.user.RemoteUserService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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
import stubs.server.BackendServer
import stubs.server.SignIn
import com.galronix.gs.online.app.ui.main.MainActivity
import com.galronix.gs.online.app.ui.uav.UavManagerActivity
import com.galronix.gs.online.lib.uav.service.bean.UavInfo
import uav.control.UavController
import uav.control.UavManager

/**
 * The drone's log screen (UploadLogActivity) against the stand-ins: the comm hub of drone 1001 over
 * Bluetooth and the backend.
 */
@RunWith(RobolectricTestRunner::class)
class UploadLogActivityTest {

    private val app = ApplicationProvider.getApplicationContext<App>()

    @Before
    fun signedInAndOnline() = runBlocking {
        val users = RemoteUserService(RetrofitFactory.create(app, ServerConfig.urlBizMs))
        val token = users.login("pilot01", RsaEncryptor.encrypt("secret"), DeviceId.getDeviceId(), "").await().result!!
        users.saveUserInfo(UserInfo(token.userId, token, userName = "pilot01"))
        onWifi("home", internet = true)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
    }

    @After
    fun hangUp() {
        runBlocking { UavManager.getUavList().forEach { UavManager.releaseUav(it) } }
        DeviceService.disconnect()
        waitFor("the link closed") { DeviceService.currentChannel == null }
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
        UavManager.addUav(UavController.pack(6, 1001), UavInfo(alias = "1001", typeId = 6, deviceCode = 1001, topicDeviceCode = "1001"))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.btnManager).performClick()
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
        waitFor("the hub paired and in operation") { page.requireView().findViewById<Button>(R.id.btnUploadLog).isEnabled }
        return page
    }

    private fun View.shows(text: String) = ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()

    private fun started(screen: Class<*>): Intent =
        waitFor("${screen.simpleName} started") { shadowOf(app as Application).nextStartedActivity?.takeIf { it.component?.className == screen.name } }

    private fun dialogOf(page: Fragment) =
        waitFor("the log dialog") { page.childFragmentManager.fragments.filterIsInstance<UploadLogDialog>().singleOrNull() }

    /** Presses a button of the page; Robolectric can't answer all-files access on SDK 35, so as on Android 10. */
    private fun press(page: Fragment, id: Int) {
        val sdk = Build.VERSION.SDK_INT
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.Q)
        try {
            page.requireView().findViewById<Button>(id).performClick()
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    private fun onWifi(ssid: String, internet: Boolean) {
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("\"$ssid\"") })
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        if (internet) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    private fun <T : Any> waitFor(what: String, timeoutMs: Long = 30_000, condition: () -> T?): T =
        PilotRig.waitUntil(what, timeoutMs, condition)

    companion object {
        private lateinit var server: BackendServer
        private lateinit var hub: BleDeviceStandIn

        @BeforeClass @JvmStatic
        fun startStandIns() {
            server = BackendServer(0).start()
            server.signIn.seed(SignIn.Account("pilot01", 1001, realName = "Li Pilot"))
            System.setProperty("urlBase", server.baseUrl)
            hub = BleDeviceStandIn("EAVCHM01001").apply { serviceFlags = 0x8 }.start()
            System.setProperty(BleManager.PORTS_PROPERTY, hub.port.toString())
        }

        @AfterClass @JvmStatic
        fun stopStandIns() {
            System.clearProperty("urlBase")
            System.clearProperty(BleManager.PORTS_PROPERTY)
            hub.close()
            server.close()
        }
    }
}
