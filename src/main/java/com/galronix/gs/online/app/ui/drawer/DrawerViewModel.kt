/*
 * Builds the drawer's menu lists and runs the drawer actions: logout, shutting down the drone's
 * backup system, switching night and day mode, and toggling obstacle avoidance. Each action
 * returns a LiveData from liveData {}, whose block runs once the LiveData is observed and emits
 * the resulting state. Failures are logged and shown as toasts instead of being thrown. Drone
 * actions go through UavManager.currentUav, and the mode and avoidance switches first ask a
 * strategy's isAllowsOperation whether they may run.
 */
package com.galronix.gs.online.app.ui.drawer

import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.liveData
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import user.api.UserConfigService
import g.m.c.a.d.d.user.UserStore
import app.global.toastResource
import uav.control.UavManager
import app.xlog.AppSettings
import app.repository.Repository
import app.repository.RepositoryViewModel
import app.xlog.toastRes
import app.offline.OfflineManager
import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.protocol.packet.command.SystemCommandResponsePacket
import com.galronix.gs.online.sdk.user.api.UserPlugin
import com.lingyun.lib.component.plugin.IPlugin
import com.lingyun.lib.component.plugin.PluginManager
import timber.log.Timber
class DrawerViewModel : RepositoryViewModel<Repository>() {

    /**
     * Looked up once, on first access, by the simple class name of UserPlugin; the lookup result
     * may be null.
     */
    private val userPlugin: IPlugin? by lazy { PluginManager.getPlugin(UserPlugin::class.java.simpleName) }

    /**
     * The !! throws a NullPointerException if no plugin was found. The call suspends until the
     * service future completes.
     */
    suspend fun userService(): UserConfigService =
        userPlugin!!.getServiceAsync(UserConfigService::class.java).await()

    /**
     * Emits null only when logout completes. Missing user info, a missing token, a failed server
     * response or any exception returns without emitting, so observers receive no value.
     */
    fun logout() = liveData {
        try {
            val userService = userService()
            // In offline mode the local user info is cleared with no server call and no drone
            // disconnect.
            if (OfflineManager.isOfflineMode) {
                userService.clearUserInfo()
                emit(null)
                return@liveData
            }
            val userInfo = UserStore.loadUserInfo() ?: return@liveData
            val tokenInfo = userInfo.tokenInfo ?: return@liveData
            // The token is sent as a bearer token. If the server reports failure, the local user
            // info is kept.
            val response = userService.logoutAsync(tokenInfo.generateBearerToken()).await()
            if (!response.isSuccess) {
                return@liveData
            }
            userService.clearUserInfo()

            // A disconnect failure is caught on its own, so the user info is already cleared and
            // the null is still emitted.
            try {
                UavManager.currentUav?.disconnect()
            } catch (e: Exception) {
                Timber.i(e)
            }
            emit(null)
        } catch (e: Exception) {
            Timber.i(e)
        }
    }

    /**
     * Emits false only for response 1. Responses 2 to 4 only show a toast, and any other value
     * does nothing.
     */
    fun shutDownSystem() = liveData {
        try {
            if (UavManager.currentUav == null) {
                toastResource(R.string.uav_not_connected)
                return@liveData
            }
            val uav = UavManager.currentUav!!
            val systemCommandResponsePacket: SystemCommandResponsePacket =
                uav.shutDownBackupSystem()
            when (systemCommandResponsePacket.response) {
                1 -> {
                    emit(false)
                    toastResource(R.string.close_backup_system_success)
                }
                2 -> {
                    toastResource(R.string.close_backup_system_fail)
                }
                3 -> {
                    toastResource(R.string.close_backup_system_reject)
                }
                4 -> {
                    toastResource(R.string.close_backup_system_timeout)
                }
            }
        } catch (e: Exception) {
            // An exception from the command, for example when no reply arrives, is shown as the
            // response-timeout toast.
            Timber.i(e)
            toastRes(R.string.uav_response_timeout)
        }
    }

    // isNightMode is the state before switching: true switches to day mode, false to night mode
    fun setNightMode(
        isNightMode: Boolean
    ) = liveData {
        // If the strategy refuses, nothing is emitted and no toast is shown.
        if (!NightModeStrategy.isAllowsOperation(UavManager.currentUav)) {
            return@liveData
        }
        try {
            val uav = UavManager.currentUav!!
            // Switching to day mode clears the stored mode to an empty string and emits false,
            // which is the new night-mode state.
            if (isNightMode) {
                uav.enableDayMode()
                ModePreferences.getInstance().setMode("")
                toastResource(R.string.tts_dm_enable)
                emit(false)
                return@liveData
            }
            // AppSettings.alternateNightMode chooses which drone command runs. Both commands store
            // the mode as "dark" and emit true.
            if (
                AppSettings.alternateNightMode
            ) {
                uav.enableAlternateNightMode()
            } else {
                uav.enableNightMode()
            }
            ModePreferences.getInstance().setMode("dark")
            toastResource(R.string.tts_nm_enable)
            emit(true)
        } catch (e: java.lang.Exception) {
            Timber.i(e)
            toastRes(R.string.uav_response_timeout)
        }
    }

    // isAvoidanceOff is the state before switching: true turns obstacle avoidance on, false turns it off
    fun setAvoidance(
        isAvoidanceOff: Boolean
    ) = liveData<Boolean> {
        // Logs the state before the switch together with hasBit2() of the current operation mode,
        // which is null when no drone is connected.
        Timber.i(
            "Avoidance : The state before the operation isAvoidanceOff = $isAvoidanceOff OperationMode:${UavManager.currentUav?.operationStatusHandler?.operationMode?.hasBit2()}"
        )
        if (!AvoidanceOffStrategy.isAllowsOperation(UavManager.currentUav)) {
            return@liveData
        }
        try {
            val uav = UavManager.currentUav!!
            // The emitted value is the avoidance state after the command. Opening emits true on
            // success and false on failure. Closing emits false on success and true on failure.
            // For example, with isAvoidanceOff = false and a close response of 3, the reject toast
            // is shown and true is emitted, meaning avoidance is still on.
            if (isAvoidanceOff) {
                val systemCommandResponsePacket: SystemCommandResponsePacket =
                    uav.openObstacleAvoidance()
                when (systemCommandResponsePacket.response) {
                    1 -> {
                        toastResource(R.string.open_visual_obstacle_avoidancel_success)
                        emit(true)
                    }
                    2 -> {
                        toastResource(R.string.open_visual_obstacle_avoidancel_faild)
                        emit(false)
                    }
                    3 -> {
                        toastResource(R.string.open_visual_obstacle_avoidancel_reject)
                        emit(false)
                    }
                    4 -> {
                        toastResource(R.string.open_visual_obstacle_avoidancel_timeout)
                        emit(false)
                    }
                }
                // This return keeps the open branch from falling through into the close command.
                return@liveData
            }
            val systemCommandResponsePacket =
                uav.closeObstacleAvoidance()
            when (systemCommandResponsePacket.response) {
                1 -> {
                    toastResource(R.string.close_visual_obstacle_avoidancel_success)
                    emit(false)
                }
                2 -> {
                    toastResource(R.string.close_visual_obstacle_avoidancel_faild)
                    emit(true)
                }
                3 -> {
                    toastResource(R.string.close_visual_obstacle_avoidancel_reject)
                    emit(true)
                }
                4 -> {
                    toastResource(R.string.close_visual_obstacle_avoidancel_timeout)
                    emit(true)
                }
            }
        } catch (e: java.lang.Exception) {
            // Logs the message and the state before the switch before showing the timeout toast.
            Timber.i(
                "Avoidance : timeout e.message= ${e.message} isAvoidanceOff = $isAvoidanceOff OperationMode:${UavManager.currentUav?.operationStatusHandler?.operationMode?.hasBit2()}"
            )
            Timber.i(e)
            toastRes(R.string.uav_response_timeout)
        }
    }

    /**
     * Returns a new list on each call, with three unchecked entries in a fixed order: tasks, log
     * upload and feedback.
     */
    fun getDrawerMenuSimpleList(): List<DrawerMenu> {
        return mutableListOf<DrawerMenu>().also {
            // 我的任务
            it.add(
                DrawerMenu(
                    DrawerMenuType.MINE_TASK,
                    R.string.mine_task,
                )
            )

            // 上传日志
            it.add(
                DrawerMenu(
                    DrawerMenuType.UPLOAD_LOGS,
                    R.string.upload_logs,
                )
            )

            // 用户反馈
            it.add(
                DrawerMenu(
                    DrawerMenuType.USER_FEEDBACK,
                    R.string.user_feedback,
                )
            )
        }
    }

    /**
     * Returns a new list of the toggle entries. Their checked flags are read from AppSettings when
     * this is called.
     */
    fun getDrawerMenuCheckList(): ArrayList<DrawerMenu> {
        return ArrayList<DrawerMenu>().also {
            // AppSettings.isNightMode is overwritten from AppCompatDelegate's default night mode
            // before it is read. The checked state therefore follows the app-wide mode, and every
            // mode other than MODE_NIGHT_YES counts as not night.
            val appSettings = AppSettings

            // 夜间模式
            appSettings.isNightMode = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
            it.add(
                DrawerMenu(
                    DrawerMenuType.NIGHT_MODE,
                    R.string.night_mode,
                    isChecked = appSettings.isNightMode,
                )

            )


            // Avoidance shows as the drone last reported it (on until a report says otherwise).
            it.add(
                DrawerMenu(
                    DrawerMenuType.AVOIDANCE,
                    R.string.obstacle_avoidance_function,
                    isChecked = appSettings.isAvoidance
                )
            )

            // 备电界面显示
            it.add(
                DrawerMenu(
                    DrawerMenuType.BACKUP_BATTERY_STATUS,
                    R.string.back_system_status,
                    isChecked = false
                ).apply {
                    // The backup battery entry is always unchecked and disabled.
                    isEnable =false
                }
            )
        }
    }
}
