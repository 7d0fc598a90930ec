package com.galronix.gs.online.app.ui.bs

import android.app.Application
import android.content.Context
import android.net.DhcpInfo
import android.net.wifi.WifiManager
import androidx.test.core.app.ApplicationProvider
import app.offline.OfflineManager
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.WithSpeech
import com.galronix.gs.online.app.ui.bs.BaseStationRig.choose
import com.galronix.gs.online.app.ui.bs.BaseStationRig.status
import com.galronix.gs.online.app.ui.bs.BaseStationRig.until
import com.galronix.gs.online.app.ui.bs.BaseStationRig.value
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo
import stubs.device.CommHubStandIn

/** Offline, on the comm hub's Wi-Fi: its local base station as the RTK source, on the screen opened from the main screen's signal. */
@RunWith(RobolectricTestRunner::class)
class LocalStationTest : WithSpeech() {
    /**
     * Nullable because it is only created inside open's block; tearDown skips it if that block
     * never ran.
     */
    private var hub: CommHubStandIn? = null

    @After
    fun tearDown() {
        BaseStationRig.close()
        hub?.close()
    }

    @Test
    fun theCommHubsLocalStationShows() {
        val screen = BaseStationRig.open {
            hub = CommHubStandIn(BaseStationRig.broker.port, listOf(BaseStationRig.drone)).apply { start() }
            // the phone is on the comm hub's Wi-Fi, whose gateway runs the broker
            val app = ApplicationProvider.getApplicationContext<Application>()
            val wifi = shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager)
            wifi.setDhcpInfo(DhcpInfo().apply { gateway = 0x0100007F })
            wifi.setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("EAV_CHM00012") })
            // Runs on the IO dispatcher and is polled with until, so the test thread stays free;
            // getCompleted rethrows any failure of the entry, failing the test here.
            val offline = GlobalScope.async(Dispatchers.IO) { OfflineManager.enterOfflineModel(app) }
            until("offline", 60_000) { offline.isCompleted }
            offline.getCompleted()
        }
        screen.choose(R.string.offline_model)
        // The id is polled first, since the status fills in only after the hub's station reports;
        // latitude and longitude are then checked once.
        until("the hub's station") { value(screen.status, screen.getString(R.string.base_station_id)) == "12" }
        assertEquals("30.0", value(screen.status, screen.getString(R.string.base_station_latitude)))
        assertEquals("120.0", value(screen.status, screen.getString(R.string.base_station_longitude)))
    }

    companion object {
        @BeforeClass @JvmStatic
        fun startStandIns() = BaseStationRig.start()

        @AfterClass @JvmStatic
        fun stopStandIns() = BaseStationRig.stop()
    }
}
