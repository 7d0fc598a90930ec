/*
 * Lets the user move the app between online and the hub's offline mode, and shows which mode is
 * current. Entering starts with the hub search dialog. Its EnterOfflineEvent arrives through the
 * EventBus collector, which runs OfflineManager.enterOfflineModel off the main thread. Leaving
 * runs exitOfflineModel the same way and then posts ExitOfflineEvent globally. After each change
 * showMode rereads OfflineManager.isOfflineMode, so the label and the two buttons follow that flag
 * rather than the last button pressed.
 */
package com.galronix.gs.online.app.ui.comm

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.offline.OfflineManager
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.sync.DataSyncActivity
import com.galronix.gs.online.common.util.EventBus
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import com.galronix.gs.online.sdk.ui.base.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import view.util.setOnNoDoubleClickListener
import view.util.setVisibility

/**
 * Offline mode with a comm hub. Entering searches for the hub over Bluetooth
 * (SearchCommDeviceDialog), which pairs it, switches it to local mode and waits for the tablet to
 * join its Wi-Fi, then reports EnterOfflineEvent; the app's services then restart on the hub's
 * broker. Leaving restarts them online and reports ExitOfflineEvent. The modem settings and the
 * upload of what was collected offline open from here.
 */
class OfflineActivity : BaseActivity() {

    companion object {
        /**
         * Starts the screen from any context; no extras are needed because the mode is read from
         * OfflineManager.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, OfflineActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so each created activity is released
        // exactly once.
        ModePreferences.getInstance().register(this)
        setContentView(R.layout.activity_offline)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }

        findViewById<View>(R.id.btnEnterOffline).setOnNoDoubleClickListener {
            SearchCommDeviceDialog(SearchType.ALL, true).show(supportFragmentManager, null)
        }
        findViewById<View>(R.id.btnExitOffline).setOnNoDoubleClickListener {
            // Runs in the activity's coroutine scope, so the exit call can move to Dispatchers.IO
            // without freezing the UI.
            launch { exitOffline() }
        }
        findViewById<View>(R.id.btnModemSetting).setOnNoDoubleClickListener {
            ModemSettingActivity.launch(this)
        }
        findViewById<View>(R.id.btnDataSync).setOnNoDoubleClickListener {
            DataSyncActivity.launch(this)
        }
        // Draws the current mode before any event arrives, for example when the screen opens while
        // already offline.
        showMode()

        // The hub's dialog reports a joined hub; the app reports leaving when the Wi-Fi drops.
        launch {
            // The ExitOfflineEvent posted by exitOffline also comes back to this collector, so
            // showMode runs twice; that does no harm because it only rereads the flag.
            EventBus.getEventBus().collect {
                when (it) {
                    is EnterOfflineEvent -> enterOffline()
                    is ExitOfflineEvent -> showMode()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ModePreferences.getInstance().unregister(this)
    }

    private suspend fun enterOffline() {
        withContext(Dispatchers.IO) { OfflineManager.enterOfflineModel(application) }
        showMode()
    }

    private suspend fun exitOffline() {
        withContext(Dispatchers.IO) { OfflineManager.exitOfflineModel(application) }
        // Posted after the mode change has finished, so listeners already see OfflineManager back
        // online.
        EventBus.produceEventGlobal(ExitOfflineEvent())
        showMode()
    }

    private fun showMode() {
        val offline = OfflineManager.isOfflineMode
        findViewById<TextView>(R.id.tvMode).setText(if (offline) R.string.offline_model else R.string.online_model)
        // Exactly one of the enter and exit buttons is shown, matching the current mode.
        findViewById<View>(R.id.btnEnterOffline).setVisibility(!offline)
        findViewById<View>(R.id.btnExitOffline).setVisibility(offline)
    }
}
