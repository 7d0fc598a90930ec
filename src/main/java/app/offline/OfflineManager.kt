/*
 * Switches the app between an offline and an online mode, storing the choice as an Int in shared
 * preferences and mirroring it into AppSettings. Entering or leaving a mode writes the mode first,
 * then restarts PluginManager with a context built for that mode, then adjusts the MQTT link. The
 * two context builders differ only in the "is_offline" flag and in which MQTT service object sits
 * under the MqttConfigurer key. getPluginContext chooses between them from the stored mode, so it
 * follows whatever setMode last wrote.
 */
package app.offline

import android.app.Application
import android.content.Context
import app.xlog.AppSettings
import app.xlog.XlogManager
import app.common.util.getCurrentSsid
import app.common.util.isCarrierWifi
import app.uav.mission.MqttConfigurer
import app.uav.mission.MqttService2
import com.galronix.biz.offline.service.MqttService
import com.galronix.gs.online.lib.uav.mqtt.CommManager
import com.lingyun.lib.component.plugin.PluginContext
import com.lingyun.lib.component.plugin.PluginManager
import timber.log.Timber

object OfflineManager {
    /**
     * One string serves as both the preferences file name and the key inside it.
     */
    private const val PREF_NAME = "model"

    val mode: Int
        get() = XlogManager.mApplication.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(PREF_NAME, 0)

    val isOfflineMode: Boolean
        get() = mode == 1

    suspend fun enterOfflineModel(app: Application) {
        Timber.i("enterOfflineModel")
        // The mode is written before the restart, so isOfflineMode already reports offline while
        // plugins reload.
        setMode(1)
        val loadContext = getOfflinePluginContext(app)
        PluginManager.restart(loadContext)
        CommManager.connectMqtt()
    }

    suspend fun exitOfflineModel(app: Application) {
        Timber.i("exitOfflineModel")
        setMode(0)
        val loadContext = getOnlinePluginContext(app)
        PluginManager.restart(loadContext)
        // MQTT is disconnected only when the current SSID passes isCarrierWifi; otherwise the
        // connection is left as it is.
        if (isCarrierWifi(getCurrentSsid(app))) {
            CommManager.disconnectMqtt()
        }
    }

    /**
     * Offline plugins get MqttService under the MqttConfigurer key, keyed by simple class name, so
     * plugins must look it up by that name.
     */
    fun getOfflinePluginContext(app: Application): PluginContext {
        // A new service object is built on every call, so each restart hands plugins a fresh
        // instance.
        val mqttService = MqttService()
        val loadContext = PluginContext()
        loadContext.setValue(Context::class.java.simpleName, app)
        loadContext.setValue("is_offline", true)
        loadContext.setValue(MqttConfigurer::class.java.simpleName, mqttService)
        return loadContext
    }

    fun getOnlinePluginContext(app: Application): PluginContext {
        val mqttService = MqttService2()
        val loadContext = PluginContext()
        loadContext.setValue(Context::class.java.simpleName, app)
        loadContext.setValue("is_offline", false)
        loadContext.setValue(MqttConfigurer::class.java.simpleName, mqttService)
        return loadContext
    }

    fun getPluginContext(app: Application): PluginContext {
        return if (isOfflineMode) {
            getOfflinePluginContext(app)
        } else {
            getOnlinePluginContext(app)
        }
    }

    fun setMode(mode: Int) {
        // apply() writes to disk in the background, but the in-memory preferences update at once,
        // so mode reads the new value immediately.
        AppSettings.isOfflineMode = mode == 1
        XlogManager.mApplication.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putInt(PREF_NAME, mode).apply()
    }
}
