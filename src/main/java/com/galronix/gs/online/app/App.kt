/*
 * Boots the whole app as its Application object. Logging and network constants are set up in every
 * process; everything else runs only in the main process: crash reporting, server choice, the Room
 * database, the plugin graph, tracking of the current activity, TTS, BLE settings, UAV and event
 * listeners, data sync and the NSD server. The database has to exist before the plugins, because
 * two of them are built with it. Coroutines here run on GlobalScope, so they live as long as the
 * process. A LogoutPacket from a UAV and a TokenExpired event on the event bus both end in
 * tokenExpired, which sends the user back to the login screen and clears the session.
 */
package com.galronix.gs.online.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.room.Room
import ble.BleConfig
import com.blankj.utilcode.util.ProcessUtils
import com.clj.fastble.BleManager
import com.galronix.gs.online.app.ui.comm.ExitOfflineEvent
import com.galronix.gs.online.app.ui.login.LoginActivity
import com.galronix.gs.online.app.ui.nsd.NsdService
import app.global.getActivity
import app.global.GlobalCatchException
import app.global.toastResource
import app.ui.uav.listener.FaultCodeListener
import app.ui.uav.listener.FeatureAvailabilityListener
import app.ui.uav.listener.FlightReadinessListener
import app.ui.uav.listener.UavOfflineListener
import app.ui.uav.listener.UavOpsStatusListener
import app.ui.uav.listener.UavRequestListener
import app.ui.uav.listener.UavStateListener
import app.ui.uav.listener.UavWarningListener
import com.galronix.gs.online.common.util.EventBus
import app.xlog.AppSettings
import app.xlog.XlogManager
import app.xlog.toast
import app.xlog.toastRes
import app.common.util.SharedPrefsStore
import app.common.util.observeWifiState
import com.galronix.gs.online.lib.network.ApiConstants
import app.net.api.ServerConfig
import com.galronix.gs.online.lib.network.interceptor.TokenExpired
import app.request.headers.RequestHeaders
import com.galronix.gs.online.lib.protocol.packet.LogoutPacket
import com.galronix.gs.online.lib.repository.api.RepositoryPlugin
import com.galronix.gs.online.lib.repository.bean.ReceiveFieldEvent
import app.db.migration.DatabaseMigrations
import com.galronix.gs.online.lib.repository.model.AppDatabase
import com.galronix.gs.online.lib.repository.model.Task
import uav.control.UavController
import uav.control.UavManager
import com.galronix.gs.online.lib.uav.api.UavPlugin
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import com.galronix.gs.online.sdk.dgps.api.BaseStationPlugin
import app.tts.TtsManager
import com.galronix.gs.online.sdk.user.api.UserPlugin
import g.m.c.a.d.d.user.UserStore
import com.galronix.lib.unicom.protocol.UnicomProtocol
import app.offline.OfflineManager
import app.offline.record.UavRecorder
import app.offline.sync.DataSyncManager
import com.lingyun.lib.component.plugin.PluginManager
import com.tencent.bugly.crashreport.CrashReport
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import java.lang.ref.WeakReference
import java.util.ServiceLoader
import timber.log.Timber

class App : Application() {

    companion object {
        /**
         * Assigned at the start of onCreate. Reading it before Application.onCreate has run throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: App
    }

    /**
     * A weak reference, so a tracked activity can still be garbage collected after it is gone; the
     * Application does not keep it alive.
     */
    private var activityRef: WeakReference<Activity>? = null
    var currentTask: Task? = null
    /**
     * Kept as a field so the registered callback object stays referenced by the Application.
     */
    private var activityLifecycleCallbacks: Application.ActivityLifecycleCallbacks? = null

    /**
     * Only initDatabase assigns it. In a non-main process onCreate returns before that step, so
     * reading db there throws.
     */
    lateinit var db: AppDatabase
        private set

    /**
     * The getter returns null once the activity has been cleared or collected. The setter stores
     * null as a null reference instead of wrapping null in a WeakReference.
     */
    var currentActivity: Activity?
        get() = activityRef?.get()
        set(value) {
            activityRef = if (value != null) WeakReference(value) else null
        }

    /**
     * The order of the init calls below matters. Each step may rely on the ones before it, for
     * example the plugins need db and the listeners expect the plugins to be started.
     */
    override fun onCreate() {
        super.onCreate()
        instance = this
        // Logging first: it sets XlogManager.mApplication, the application reference everything else
        // reads.
        XlogManager.init(this)
        // This runs before the main-process check, so these first steps run in every process of
        // the app.
        ApiConstants.init(this)
        // Turns on kotlinx.coroutines debug mode, which adds coroutine names to thread names. It
        // must be set before the coroutines library first reads its debug flag.
        System.setProperty(
            "kotlinx.coroutines.debug",
            "on"
        )
        // Secondary processes stop here. Nothing below, db included, is initialised in them.
        if (!ProcessUtils.isMainProcess()) {
            return
        }
        GlobalCatchException.instance.init(this)
        ServiceLoader.load(CoroutineExceptionHandler::class.java)
        ModePreferences.getInstance().init(this)
        g.k.a.a.a(this, "YOUR_APP_KEY")
        // Crash reporting comes before the heavier steps, so a crash in any of them can be
        // reported.
        initCrashReport()
        initServerConfig()
        // Built before initPlugins, because RepositoryPlugin and BaseStationPlugin take db in
        // their constructors.
        initDatabase()
        initPlugins()
        // No activity exists yet during Application.onCreate, so registering the callbacks here
        // still catches the first activity.
        registerActivityCallbacks()
        initDeviceService()
        initBleManager()
        registerListeners()
        syncData()
        startNsdService()
    }

    private fun initCrashReport() {
        // The last argument is Bugly's isDebug flag; false turns off its debug logging.
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false)
        // The version reported with crashes is a fixed string here; it is not read from the
        // package info.
        CrashReport.setAppVersion(this, "3.1.37_458")
    }

    private fun registerActivityCallbacks() {
        // currentActivity follows whichever activity was most recently created or resumed.
        // Returning to an older activity makes it current again through onActivityResumed.
        activityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
                Timber.i("$activity onActivityCreated")
                currentActivity = activity
            }

            override fun onActivityStarted(activity: Activity) {
                Timber.i("$activity onActivityStarted")
            }

            override fun onActivityResumed(activity: Activity) {
                Timber.i("$activity onActivityResumed")
                currentActivity = activity
            }

            override fun onActivityPaused(activity: Activity) {
                Timber.i("$activity onActivityPaused")
            }

            override fun onActivityStopped(activity: Activity) {
                Timber.i("$activity onActivityPaused")
            }

            override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
                Timber.i("$activity onActivitySaveInstanceState")
            }

            override fun onActivityDestroyed(activity: Activity) {
                Timber.i("$activity onActivityDestroyed")
                // Clears the field only when the destroyed activity is still the current one.
                // Destroying an activity in the background leaves the foreground one tracked.
                if (currentActivity == activity) currentActivity = null
            }
        }
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks!!)
    }

    private fun initDatabase() {
        // Opens the Room database file "db". The migrations form a chain from schema version 1 up
        // to 7, so an install at any of those versions is upgraded step by step, for example 3 to
        // 4 to 5 to 6 to 7. Without a registered path between two versions, Room fails when it
        // opens the database.
        db = Room.databaseBuilder(this, AppDatabase::class.java, "db")
            .addMigrations(DatabaseMigrations.migration1To2)
            .addMigrations(DatabaseMigrations.migration2To3)
            .addMigrations(DatabaseMigrations.migration3To4)
            .addMigrations(DatabaseMigrations.migration4To5)
            .addMigrations(DatabaseMigrations.migration5To6)
            .addMigrations(DatabaseMigrations.migration6To7)
            .build()
    }

    private fun initServerConfig() {
        // Example: on a first launch nothing is saved, so server "eav" is chosen and the debug
        // flags keep their defaults. A saved server name selects that server and also applies the
        // saved "networkDebug" and "versionMatch" flags.
        val serverType = SharedPrefsStore.getString("serverType")
        if (serverType.isNullOrEmpty()) {
            ServerConfig.selectServer("eav")
        } else {
            // The !! cannot throw here, because isNullOrEmpty has already ruled out null.
            ServerConfig.selectServer(serverType!!)
            ServerConfig.enabled = SharedPrefsStore.getBoolean("networkDebug")
            AppSettings.debugMode =
                SharedPrefsStore.getBoolean(
                    "versionMatch"
                )
        }
    }

    private fun initPlugins() {
        // The context passed to startPlugin comes from OfflineManager rather than from the
        // Application itself.
        val pluginContext = OfflineManager.getPluginContext(this)
        val userPlugin = UserPlugin()
        val uavPlugin = UavPlugin()
        val repositoryPlugin = RepositoryPlugin(db)
        val baseStationPlugin = BaseStationPlugin(db)
        PluginManager.registerPlugin(userPlugin)
        PluginManager.registerPlugin(uavPlugin)
        PluginManager.registerPlugin(repositoryPlugin)
        PluginManager.registerPlugin(baseStationPlugin)
        // Each of the other three plugins gets a dependency edge to userPlugin. The edges must be
        // declared before the hierarchy is checked and built.
        PluginManager.dependenciesOn(uavPlugin, userPlugin)
        PluginManager.dependenciesOn(repositoryPlugin, userPlugin)
        PluginManager.dependenciesOn(baseStationPlugin, userPlugin)
        PluginManager.checkCloseCircle()
        PluginManager.optimizationHierarchy()
        // The plugin tree is logged so the start order can be seen in the logs.
        Timber.i("=== Plugin hierarchy ====\n${PluginManager.printNode()}")
        // Started last, once every plugin and edge is registered, so the whole graph is known when
        // startup begins.
        PluginManager.startPlugin(pluginContext)
    }

    // String resource ids used by the app
    fun getStringResIds(): ArrayList<Int> {
        // A new list is built on each call, so a caller can change its copy without affecting
        // others. The entries are resource ids, not strings.
        return arrayListOf(
            R.string.pair_success,
            R.string.pair_error_0,
            R.string.pair_error_501,
            R.string.pair_error_502,
            R.string.pair_error_503,
            R.string.pair_error_504,
            R.string.start_connect_cloud_bs,
            R.string.uav_not_connected,
            R.string.uav_in_the_working,
            R.string.working_finish,
            R.string.send_task_data,
            R.string.no_pair_uav,
            R.string.tts_dm_enable,
            R.string.tts_nm_enable,
            R.string.open_visual_obstacle_avoidancel_success,
            R.string.open_visual_obstacle_avoidancel_faild,
            R.string.open_visual_obstacle_avoidancel_reject,
            R.string.open_visual_obstacle_avoidancel_timeout,
            R.string.close_visual_obstacle_avoidancel_success,
            R.string.close_visual_obstacle_avoidancel_faild,
            R.string.close_visual_obstacle_avoidancel_reject,
            R.string.close_visual_obstacle_avoidancel_timeout,
            R.string.close_backup_system_success,
            R.string.close_backup_system_reject,
            R.string.close_backup_system_fail,
            R.string.close_backup_system_timeout,
            R.string.tts_going_home,
            R.string.guide_rejected,
            R.string.reject_open_backup_battery,
            R.string.tts_os_valid_mission,
            R.string.tts_os_failure_takeoff,
            R.string.tts_os_succeed_takeoff,
            R.string.tts_os_failure_land,
            R.string.tts_os_succeed_land,
            R.string.approaching_no_fly_zone,
            R.string.hand_paint_change_refborder_warn,
            R.string.hint_flight_params_reset,
            R.string.compass_calibration_start,
            R.string.compass_calibration_step_2_success,
            R.string.compass_calibration_faild,
            R.string.compass_calibration_reject1,
            R.string.compass_calibration_timeout,
            R.string.compass_calibration_step_1_success,
            R.string.please_open_location_service,
            R.string.select_log_error_1,
            R.string.select_log_error_2,
            R.string.select_log_error_3,
            R.string.uav_still_working,
            R.string.uav_disconnect,
            R.string.bluetooth_pair_timeout,
            R.string.firmware_update_timeout,
            R.string.auto_rejected,
            R.string.tts_os_vision_disable,
            R.string.tts_os_vision_enable,
            R.string.tts_os_auto_landing_disable,
            R.string.tts_os_not_enough_position_accuracy,
            R.string.tts_os_camera_low_light,
            R.string.tts_of_flight_control_not_ready,
            R.string.tts_os_change_battery,
            R.string.tts_os_change_battery,
            R.string.tts_os_vision_is_not_ready,
            R.string.tts_os_compass_calibration,
            R.string.tts_os_spary_module_not_ready,
            R.string.uav_online,
            R.string.uav_offline,
            R.string.tts_os_degraded_spray,
            R.string.tts_os_night_mode,
            R.string.tts_os_uav_in_night_mode,
            R.string.tts_os_uav_out_night_mode,
            R.string.tts_os_empty_tank_in_the_land,
            R.string.tts_os_empty_tank_in_the_air,
            R.string.tts_os_empty_tank_in_the_air_show,
            R.string.main_battery_low_power,
            R.string.backup_battery_low_power,
            R.string.tts_os_flight_height_outof_range,
            R.string.tts_ur_mission,
            R.string.tts_ur_change_battery,
            R.string.tts_ur_takeoff, R.string.whether_use_tr_point, R.string.tts_ur_land,
            R.string.tts_ur_emergency_landing, R.string.guide_rejected,
            R.string.tts_ur_resume, R.string.tts_ur_clean_camera,
            R.string.tts_ur_clean_l_sensor, R.string.tts_ur_clean_u_sensor,
            R.string.tts_ur_compass_clibration, R.string.tts_dm_pump_air_test,
            R.string.tts_dm_pump_air_test, R.string.tts_os_succeed_land, R.string.bluetooth_connect_failed,
            R.string.mission_fault_1_11,
            R.string.mission_fault_12,
            R.string.mission_fault_13_14_16_17,
            R.string.mission_fault_15,
            R.string.mission_fault_18,
            R.string.mission_fault_19,
            R.string.mission_fault_40_44,
            R.string.mission_fault_41_45,
            R.string.mission_fault_42,
            R.string.mission_fault_43,
            R.string.mission_fault_40_59,
            R.string.mission_fault_60,
            R.string.mission_fault_61,
            R.string.mission_fault_62,
            R.string.mission_fault_60_69,
            R.string.mission_fault_70,
            R.string.mission_fault_71,
            R.string.mission_fault_72,
            R.string.mission_fault_73,
            R.string.mission_fault_70_79,
            R.string.mission_fault_80,
            R.string.mission_fault_81,
            R.string.mission_fault_82,
            R.string.mission_fault_83,
            R.string.mission_fault_84,
            R.string.mission_fault_85,
            R.string.mission_fault_80_99,
            R.string.mission_fault_100,
            R.string.mission_fault_101,
            R.string.mission_fault_102,
            R.string.mission_fault_103,
            R.string.mission_fault_104,
            R.string.mission_fault_105,
            R.string.mission_fault_106,
            R.string.mission_fault_107,
            R.string.mission_fault_108,
            R.string.mission_fault_109,
            R.string.mission_fault_110,
            R.string.mission_fault_111,
            R.string.mission_fault_112,
            R.string.mission_fault_113,
            R.string.mission_fault_114,
            R.string.mission_fault_120,
            R.string.mission_fault_121,
            R.string.mission_fault_130,
            R.string.mission_fault_131,
            R.string.mission_fault_132,
            R.string.mission_fault_133,
            R.string.mission_fault_134,
            R.string.mission_fault_135,
            R.string.mission_fault_130_139,
            R.string.mission_fault_140_141,
            R.string.mission_fault_142,
            R.string.mission_fault_150,
            R.string.mission_fault_151,
            R.string.mission_fault_152,
            R.string.mission_fault_153,
            R.string.mission_fault_160_161,
            R.string.mission_fault_162,
            R.string.mission_fault_170,
            R.string.mission_fault_171,
            R.string.mission_fault_180,
            R.string.mission_fault_190,
            R.string.mission_fault_251,
            R.string.change_vision_warn,
            R.string.pair_timeout,
            R.string.network_error,
            R.string.firmware_update_complete,
            R.string.firmware_update_idle,
            R.string.request_firmware,
            R.string.request_firmware_error_100,
            R.string.request_firmware_error_101,
            R.string.download_firmware_percent,
            R.string.download_firmware_error_210,
            R.string.download_firmware_error_211,
            R.string.download_firmware_error_212,
            R.string.firmware_valid,
            R.string.firmware_invalid,
            R.string.firmware_not_match,
            R.string.process_firmware,
            R.string.process_firmware_1,
            R.string.process_firmware_error_410,
            R.string.process_firmware_error_411,
            R.string.update_firmware_1,
            R.string.update_firmware_2,
            R.string.update_firmware_3,
            R.string.update_firmware_4,
            R.string.update_firmware_5,
            R.string.update_firmware_6,
            R.string.udpate_firmware_7,
            R.string.update_firmware_error_551,
            R.string.update_firmware_error_552,
            R.string.update_firmware_error_553,
            R.string.update_firmware_error_554,
            R.string.update_firmware_error_555,
            R.string.update_firmware_error_556,
            R.string.udpate_firmware_error_557,
            R.string.firmware_update_complete,
            R.string.accept_firmware_update,
            R.string.reject_not_ready,
            R.string.reject_in_operation,
            R.string.reject_battery_too_low,
            R.string.reject_battery_not_connect,
            R.string.start_flow_calibration,
            R.string.fc_finish,
            R.string.tts_ur_gohome_complete_ission,
            R.string.tts_ur_gohome,
            R.string.tts_os_empty_tank_in_the_land,
            R.string.tts_os_low_power,
            R.string.tts_os_power_working,
            R.string.tts_ur_sys_fault,
            R.string.tts_ur_safe_go_home,
            R.string.uav_not_available,
            R.string.turn_off_spray_warning,
            R.string.reject_in_operation,
            R.string.tts_ur_safe_go_home,
            R.string.uav_not_available,
            R.string.offline_model_not_support,
            R.string.comm_success,
            R.string.comm_failed,
            R.string.online_only,
            R.string.uav_not_paired,
            R.string.tts_clearout_start,
            R.string.tts_clearout_close,
            R.string.tts_empty_tank_start,
            R.string.tts_empty_tank_stop,
            R.string.tts_os_day_model_tip,
            R.string.tts_os_night_model_tip,
            R.string.tts_no_fly_zone_warning,
            R.string.tts_no_fly_zone_emergency,
            R.string.tts_os_manual_control,
            R.string.device_disconnect_hint,
            R.string.fc_stop,
            R.string.mission_falut_version_not_matched,
            R.string.no_base_station_nearby,
            R.string.empty_data,
            R.string.wifi_tips,
            R.string.change_night_warn,
            R.string.spreader_calibration_abort,
            R.string.timeout,
            R.string.spreader_calibration_online_mode,
            R.string.spreader_calibration_offline_mode
        )

    }

    private fun initDeviceService() {
        // TtsManager gets the Application context, so it outlives any single activity.
        TtsManager.init(this)
    }

    private fun initBleManager() {
        // BleManager setup
        BleManager.getInstance().init(this)
        // Reconnects once after 5000 ms, splits writes into 200-byte chunks, allows 15 s to
        // connect and 5 s per operation.
        BleManager.getInstance().let {
            it.enableLog(true)
            it.setReConnectCount(1, 5000)
            it.setSplitWriteNum(200)
            it.setConnectOverTime(15000)
            it.setOperateTimeout(5000)
        }
        UnicomProtocol.ENDIAN_TYPE = 1
        // The service, write and notify UUIDs are global settings that the BLE layer reads when it
        // talks to a device. They must match the device's GATT profile.
        BleConfig.serviceUuid = "12345678-1234-5678-1234-56789abcdef0"
        BleConfig.writeUuid = "12345678-1234-5678-1234-56789abcdef1"
        BleConfig.notifyUuid = "12345678-1234-5678-1234-56789abcdef2"

    }

    private fun registerListeners() {
        //UAV current event
        val dispatcher = EventBus.getEventBus()
        // Runs for the life of the process. Every controller sent on uavChannel gets a fresh set
        // of listeners, replacing any already set on that controller.
        GlobalScope.launch {
            UavManager.uavChannel.collect { uav ->
                uav.operationStatusHandler.opsStatus.listener = UavOpsStatusListener()
                uav.operationStatusHandler.requests.listener = UavRequestListener(uav)
                uav.operationStatusHandler.state.listener = UavStateListener()
                uav.operationStatusHandler.flightReadiness.listener = FlightReadinessListener()
                uav.operationStatusHandler.featureAvailability.listener = FeatureAvailabilityListener()
                uav.operationStatusHandler.warning.listener = UavWarningListener()
                uav.faultCodeHandler.listener = FaultCodeListener()
                uav.onlineStateHandler.listener = UavOfflineListener()
                // Child coroutines, so recording and the logout watch run at the same time and do
                // not hold up collecting the next UAV.
                launch {
                    UavRecorder.recordUavPacket(uav)
                }
                //receive the packet of logout
                launch {
                    // Only LogoutPacket is acted on; every other packet type is ignored. A logout
                    // means the account signed in elsewhere, so the user is told and the session
                    // is ended.
                    uav.uavClientProperty.receiveMessages().collect { packet ->
                        when (packet) {
                            is LogoutPacket -> {
                                toastRes(R.string.login_other_place)
                                tokenExpired()
                            }
                        }
                    }
                }
            }
        }

        //Token expired listener
        dispatcher
            .filter { it is TokenExpired }
            .onEach {
                // The cast cannot fail, because the filter above only lets TokenExpired events
                // through.
                toast((it as TokenExpired).message)
                tokenExpired()
            }.launchIn(GlobalScope)

        //Wifi change exits offline model
        observeWifiState(this) {
            // The callback's boolean is true when Wi-Fi is available. Example: Wi-Fi drops while
            // in offline mode, so the app exits offline mode, shows a toast, posts both events so
            // screens can refresh, and stores a new DGPS mode. Any other combination returns at
            // once.
            GlobalScope.launch(Dispatchers.IO) {
                if (it) return@launch
                if (OfflineManager.isOfflineMode.not()) return@launch
                OfflineManager.exitOfflineModel(this@App)
                toastResource(R.string.wifi_changed)
                EventBus.produceEventGlobal(ExitOfflineEvent())
                EventBus.produceEventGlobal(ReceiveFieldEvent())
                // apply() writes the "DGPS" preference in the background, so this coroutine does
                // not wait for the disk write.
                getSharedPreferences("DGPS", Context.MODE_PRIVATE).edit()
                    .putInt("DGPS_MODE", 3).apply()
            }
        }
    }

    /**
     * Declared suspend and called only from the two coroutines above. Every step is wrapped in
     * try/catch, so an exception is printed instead of ending the coroutine that keeps collecting
     * packets or events.
     */
    private suspend fun tokenExpired() {
        try {
            val intent = Intent(this@App, LoginActivity::class.java)
            // CLEAR_TASK works only together with NEW_TASK. It empties the existing task, so Back
            // cannot return to screens that were signed in.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // If getActivity() returns null, the login screen is not shown, but the headers, the
            // user and the UAV link are still cleared below.
            getActivity()?.startActivity(intent)
            getActivity()?.finish()
            RequestHeaders.setAuthorization(null)
            RequestHeaders.setReserved(null)
            UserStore.clearUser()
            // When no UAV is current, the disconnect is skipped.
            val cUav: UavController? = UavManager.currentUav
            cUav?.uavClientProperty?.disconnect()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun syncData() {
        // Runs on GlobalScope, so the sync is not tied to any activity and keeps going after
        // screens close.
        GlobalScope.launch {
            DataSyncManager.startSyncData()
        }
    }

    private fun startNsdService() {
        // Started last, after the plugins and listeners are in place.
        NsdService.startServer()
    }

}
