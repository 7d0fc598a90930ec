/*
 * Supplies the data for the upgrade screen. It resolves UavService from the plugin registry and
 * wraps the latest-firmware request in a LiveData. Observers must handle four kinds of value: the
 * remote result, an Int string resource, the server's message String, or the caught Exception.
 */
package com.galronix.gs.online.app.ui.bs

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import timber.log.Timber
import app.uav.mission.UavService
import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.uav.api.UavPlugin
import com.lingyun.lib.component.plugin.PluginManager

class BaseStationUpgradeModel : ViewModel() {

    suspend fun uavService(): UavService {
        val uavPlugin =
            PluginManager.getPlugin(UavPlugin::class.java.simpleName)
        // Throws if the plugin is not registered, and await suspends until the service is ready.
        // Inside getLatestFirmware's try, either failure is emitted as the exception.
        return uavPlugin!!.getServiceAsync(UavService::class.java).await()
    }

    /**
     * 获取下位机版本信息
     * 通过下位机的序列号和固件版本号
     * 请求成功时发送远端的版本信息，没有版本信息则发送提示文字的资源id；
     * 请求失败时发送错误信息，出现异常时发送该异常
     */
    fun getLatestFirmware(deviceSn: String, firmwareVersion: String): LiveData<Any> = liveData<Any> {
        // The liveData builder runs this block when the LiveData gains an active observer.
        try {
            val remote = uavService().getLatestFirmware(2, deviceSn, firmwareVersion)
            if (remote.code == 200) {
                if (remote.result != null) {
                    emit(remote.result!!)
                } else {
                    emit(R.string.get_firmware_info_fail)
                }
            } else {
                // A non-200 reply with a null message emits nothing, so the observer never fires.
                remote.message?.let {
                    emit(it)
                }
            }
        } catch (e: Exception) {
            emit(e)
            Timber.i("getLatestFirmware() exception:${e.message}")
        }
    }
}
