/*
 * Exposes a drone's firmware operations as LiveData<Any> streams whose coroutine starts when
 * observed, so observers must branch on the runtime type of each value: a result object, a string
 * resource id, a server message or an exception. Backend queries go through a UavService looked up
 * from the plugin manager on every call. The update command goes out over MessageGateway, and
 * progress is read from the controller's own message stream. The methods share no state and can be
 * called in any order.
 */
package com.galronix.gs.online.app.ui.uav

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.protocol.packet.firmware.FirmwareUpdatePacketImpl
import com.galronix.gs.online.lib.protocol.packet.firmware.FirmwareUpdateProgressPacket
import com.galronix.gs.online.lib.protocol.packet.firmware.FirmwareUpdateResponsePacket
import com.galronix.gs.online.lib.uav.api.UavPlugin
import com.galronix.gs.online.lib.uav.service.bean.UavFirmware
import com.lingyun.lib.component.plugin.PluginManager
import app.net.api.ServerConfig
import uav.control.UavController
import uav.mqtt.MessageGateway
import app.uav.mission.UavService
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import timber.log.Timber
class UavFirmwareUpdateViewModel : ViewModel() {
  /**
   * The latest firmware the backend has for this drone (its type, serial and current package
   * version): emits the FirmwareInfo, the fetch-failure string id when there is none, the
   * server's message on a refusal, or the exception.
   */
  fun getLatestFirmware(uav: UavController, gsVersionCode: Int): LiveData<Any> = liveData {
    try {
      val resp = uavService().getLatestFirmware(
        uav.deviceId, uav.packedCount.toString(), uav.firmwareInfo.getFirmwarePackageVersionStr()
      )
      if (resp.code == 200) {
        // A 200 reply with a null result emits the failure string id, an Int, instead of a
        // FirmwareInfo.
        emit(resp.result ?: R.string.get_firmware_info_fail)
      } else {
        // A non-200 reply with a null message emits nothing at all.
        resp.message?.let { emit(it) }
      }
    } catch (e: Exception) {
      Timber.e(e, "getLatestFirmware gs $gsVersionCode")
      // This emits the exception itself, whereas checkFirmwareVersion maps failures to the string
      // id.
      emit(e)
    }
  }

  /**
   * To check the latest firmware online
   */
  fun checkFirmwareVersion(
    uav: UavController,
    gsVersionCode: Int,
    currentVersion: String? = null,
  ): LiveData<Any> = liveData {
    try {
      // A non-null currentVersion replaces the version read from the controller.
      val resp = uavService().checkUavFirmwareVersion(
        deviceId = uav.deviceId,
        productType = uav.packedCount,
        versionType = ServerConfig.versionType,
        gsVersionCode = gsVersionCode,
        versionStr = currentVersion ?: uav.firmwareInfo.getFirmwarePackageVersionStr()
      )
      if (resp.code == 200) {
        val firmware = resp.result
        if (firmware == null) {
          emit(R.string.get_firmware_info_fail)
        } else {
          // Equal versions mean the drone is up to date, so for example latest "1.2" and current
          // "1.2" emits CurrentUavFirmware("1.2").
          if (firmware.latestVersion != firmware.currentVersion) {
            emit(firmware)
          } else {
            emit(CurrentUavFirmware(firmware.currentVersion))
          }
        }
      } else {
        resp.message?.let { emit(it) }
      }
    } catch (e: Exception) {
      Timber.e(e)
      // Every exception, including a missing plugin, becomes the failure string id.
      emit(R.string.get_firmware_info_fail)
    }
  }

  /**
   * Send firmware update instructions to the aircraft
   */
  fun firmwareUpdate(uav: UavController, firmware: UavFirmware): LiveData<Any> = liveData {
    try {
      val firmwareUpdatePacket = FirmwareUpdatePacketImpl().apply {
        // firmware update message type
        this.messageType = 20130
        this.uavId = uav.getUavId()
        this.firmwareId = firmware.id
        this.version = firmware.latestVersion
      }
      // This suspends until a FirmwareUpdateResponsePacket arrives, and any other packet is
      // ignored by the predicate.
      val response = MessageGateway.sendMessageAwaitResponseAsync(
        gsUav = uav,
        message = firmwareUpdatePacket,
        responsePredicate = {
          it is FirmwareUpdateResponsePacket
        },
      )
      emit(response)
    } catch (e: Exception) {
      // Only a timeout reaches the observer; any other exception is only logged, so nothing is
      // emitted.
      if (e is TimeoutCancellationException) {
        emit(e)
      }
      Timber.i("firmwareUpdate() exception:${e.message}")
    }
  }

  /**
   * Listen to the firmware upgrade progress reported by the aircraft
   */
  fun listeneFirmwareUpdateProgress(uav: UavController): LiveData<Any> = liveData {
    // Collection keeps running for as long as the liveData block stays active, emitting every
    // progress packet.
    uav.receiveMessages().filter {
      it is FirmwareUpdateProgressPacket
    }.collectLatest {
      emit(it)
    }
  }

  suspend fun uavService(): UavService {
    // The !! throws when no plugin is registered under that name, and the callers' catch blocks
    // handle it.
    return PluginManager.getPlugin(UavPlugin::class.java.simpleName)!!
      .getServiceAsync(UavService::class.java).await()
  }
}
