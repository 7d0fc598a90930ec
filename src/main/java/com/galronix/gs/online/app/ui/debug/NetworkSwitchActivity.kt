/*
 * Lets a debug screen pick a server environment and debug switches, stores them in
 * SharedPrefsStore and then restarts the app so they take effect. onCreate inflates the layout,
 * initView restores the saved choices into the widgets, and only then does initListener attach
 * handlers. The radio group keeps serverType in step with the checked button, and the Apply and
 * Reset buttons share one onClick that writes or clears the stored prefs. Either button then
 * schedules a restart to WelcomeActivity after a two-second toast.
 */
package com.galronix.gs.online.app.ui.debug

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.Toolbar
import app.common.util.AppUtils
import app.common.util.SharedPrefsStore
import com.galronix.gs.online.app.R
import app.net.api.ServerConfig
import app.xlog.AppSettings
import app.xlog.toast
import com.galronix.gs.online.app.ui.welcome.WelcomeActivity
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 环境配置切换界面
 */
class NetworkSwitchActivity : AppCompatActivity(), View.OnClickListener,
    RadioGroup.OnCheckedChangeListener {

    /**
     * Copy of the stored network-debug flag; it only sets the checkbox's initial state, and Apply
     * reads the checkbox itself.
     */
    private var networkDebug: Boolean = false
    /**
     * Stored server type, updated by onCheckedChanged; null or empty blocks both buttons in
     * onClick.
     */
    private var serverType: String? = null

    private fun initView() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = "调试配置"
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        serverType = SharedPrefsStore.getString("serverType")
        networkDebug = SharedPrefsStore.getBoolean("networkDebug")
        // With nothing stored yet, the type falls back to "eav" and the debug flag to
        // ServerConfig.enabled, so a first launch does not see the prefs' default false.
        if (serverType.isNullOrEmpty()) {
            serverType = "eav"
            networkDebug = ServerConfig.enabled
        }

        // A value that matches none of the five servers leaves every radio button unchecked.
        when (serverType) {
            ServerConfig.ProdServer.serverType -> {
                findViewById<RadioButton>(R.id.rbtnEav).isChecked = true
            }
            ServerConfig.JpServer.serverType -> {
                findViewById<RadioButton>(R.id.rbtnEavJP).isChecked = true
            }
            ServerConfig.StageServer.serverType -> {
                findViewById<RadioButton>(R.id.rbtnStage).isChecked = true
            }
            ServerConfig.QaServer.serverType -> {
                findViewById<RadioButton>(R.id.rbtnQa).isChecked = true
            }
            ServerConfig.UsServer.serverType -> {
                findViewById<RadioButton>(R.id.rbtnUs).isChecked = true
            }
        }

        // The checkboxes are set here, before initListener runs, so this initial check does not
        // fire the debugMode listener and write the same value back.
        findViewById<CheckBox>(R.id.cbNetworkDebug)
            .apply { isChecked = networkDebug }
        findViewById<AppCompatCheckBox>(R.id.cbDebugMode)
            .apply { isChecked = AppSettings.debugMode }

    }

    private fun initListener() {
        findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener(this)
        findViewById<Button>(R.id.btnApply).setOnClickListener(this)
        findViewById<Button>(R.id.btnReset).setOnClickListener(this)
        findViewById<AppCompatCheckBox>(R.id.cbDebugMode).apply {
            // Unlike the other options, debug mode changes AppSettings as soon as it is toggled,
            // without waiting for Apply.
            setOnCheckedChangeListener { _, isChecked -> AppSettings.debugMode = isChecked }
        }
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        serverType = when (checkedId) {
            R.id.rbtnEav -> ServerConfig.ProdServer.serverType
            R.id.rbtnEavJP -> ServerConfig.JpServer.serverType
            R.id.rbtnQa -> ServerConfig.QaServer.serverType
            R.id.rbtnStage -> ServerConfig.StageServer.serverType
            R.id.rbtnUs -> ServerConfig.UsServer.serverType
            else -> ""
        }
    }

    override fun onClick(v: View?) {
        // This check comes before the button id is read, so Reset is also blocked while no server
        // type is set.
        if (serverType.isNullOrEmpty()) {
            toast("Please init server type!")
            return
        }
        if (v == null) return

        when (v.id) {
            R.id.btnApply -> {
                //保存环境
                SharedPrefsStore.putString("serverType", serverType!!)
                //保存网络调试
                val networkDebug = findViewById<CheckBox>(R.id.cbNetworkDebug).isChecked
                SharedPrefsStore.putBoolean("networkDebug", networkDebug)
                //保存调试模式
                val debugMode = findViewById<AppCompatCheckBox>(R.id.cbDebugMode).isChecked
                // The debug-mode checkbox is saved under the "versionMatch" key, not under a key
                // named after debug mode.
                SharedPrefsStore.putBoolean("versionMatch", debugMode)
            }
            R.id.btnReset -> {
                //重置所有配置
                SharedPrefsStore.clear()
            }
        }
        // Runs for both Apply and Reset: after a toast, a 2000 ms delay and then a restart that
        // lands on WelcomeActivity.
        GlobalScope.launch {
            toast("已生效，正在重启应用！！！")
            delay(2000)
            AppUtils.restartApp(v.context, WelcomeActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_network_switch)
        initView()
        initListener()
        ImmersionBar.with(this)
            .statusBarColor(R.color.ui_theme_black)
            .statusBarDarkFont(false)
            .fitsSystemWindows(true)
            .init()
    }

    companion object {
        /**
         * Starts this screen with a plain Intent that carries no extras.
         */
        fun launch(context: Context) {
            val intent = Intent(context, NetworkSwitchActivity::class.java)
            context.startActivity(intent)
        }
    }
}
