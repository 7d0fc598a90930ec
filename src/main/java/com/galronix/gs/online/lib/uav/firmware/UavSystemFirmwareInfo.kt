/*
 * Holds the latest system firmware report from the UAV and republishes it to observers.
 * acceptPacket copies all fields from a SystemFirmwarePacket into this object, logs the package
 * version, and pushes this same instance into a shared flow that replays one value;
 * subscribeSystemFiremwareInfo exposes that flow as LiveData. The two getters render packed
 * version integers as dotted strings, and isValidFirmwareVersion treats an all-zero package
 * version as invalid.
 */
package com.galronix.gs.online.lib.uav.firmware

import androidx.annotation.Keep
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import com.galronix.gs.online.lib.protocol.packet.command.SystemFirmwarePacket
import kotlinx.coroutines.flow.MutableSharedFlow
import timber.log.Timber
@Keep
class UavSystemFirmwareInfo {
    var bootupCount: Int = 0
    var protocolVersion: Int = 0
    var uavConfiguration: Int = 0
    var firmwareConfiguration: Int = 0
    var firmwarePackageVersion: Int = 0

    var visionAppVersion: Int = 0

    var dsFirmwareVersion: Int = 0
    var sbusVersion: Int = 0

    var sprayVersion: Int = 0 //植保动力版本号

    var pmuVersion: Int = 0

    var fcVersion: Int = 0
    var chmVersion: Int = 0

    var spraySystem: Int = 0 //根据该值来判断是否存在植保动力部分

    var cameraID: String = ""

    var nightFlightSystem: Int = 0
    /**
     * Takes bits 16-23, 8-15 and 0-7 as three dotted parts, so 0x010203 gives "1.2.3"; bits 24 and
     * above are dropped.
     */
    fun getFirmwarePackageVersionStr() =
        "${firmwarePackageVersion.and(0xFF0000).ushr(16)}.${firmwarePackageVersion.and(0xFF00).ushr(8)}.${
            firmwarePackageVersion.and(
                0xFF
            )
        }"

    fun getSprayVersionStr() =
        "${sprayVersion.and(0xFF0000).ushr(16)}.${sprayVersion.and(0xFF00).ushr(8)}.${sprayVersion.and(0xFF)}"

    /**
     * Compares the rendered string, so a value whose only set bits lie above bit 23 also counts as
     * invalid.
     */
    fun isValidFirmwareVersion() = getFirmwarePackageVersionStr() != "0.0.0"

    /**
     * Clears the fields in place without emitting, so observers get no notification.
     */
    fun reset() {
        bootupCount = 0
        protocolVersion = 0
        uavConfiguration = 0
        firmwareConfiguration = 0
        firmwarePackageVersion = 0
        visionAppVersion = 0
        dsFirmwareVersion = 0
        sbusVersion = 0
        sprayVersion = 0
        pmuVersion = 0
        fcVersion = 0
        chmVersion = 0
        spraySystem = 0
        cameraID = ""
        nightFlightSystem = 0
    }

    /**
     * A replay of 1 hands each new collector the last emitted snapshot.
     */
    val uavSystemFirmwareInfo = MutableSharedFlow<UavSystemFirmwareInfo>(1, 1)

    fun acceptPacket(packet: SystemFirmwarePacket) {
        bootupCount = packet.bootupCount
        protocolVersion = packet.protocolVersion
        uavConfiguration = packet.uavConfiguration
        firmwarePackageVersion = packet.firmwarePackageVersion
        firmwareConfiguration = packet.firmwareConfiguration
        visionAppVersion = packet.visionAppVersion
        dsFirmwareVersion = packet.dsFirmwareVersion
        sbusVersion = packet.sbusVersion
        sprayVersion = packet.sprayVersion
        pmuVersion = packet.pmuVersion
        fcVersion = packet.fcVersion
        chmVersion = packet.chmVersion
        spraySystem = packet.spraySystem
        cameraID = packet.cameraID
        nightFlightSystem = packet.nightFlightSystem


        Timber.e("firmwarePackageVersion: $firmwarePackageVersion firmwarePackageVersionStr:${getFirmwarePackageVersionStr()}")
        // Emits this instance itself, not a copy, so collectors holding it see later packets'
        // values written in place.
        uavSystemFirmwareInfo.tryEmit(this@UavSystemFirmwareInfo)
    }

    /**
     * Each call builds a new LiveData that mirrors the shared flow and gets the replayed snapshot
     * once it becomes active.
     */
    fun subscribeSystemFiremwareInfo() = liveData {
        emitSource(uavSystemFirmwareInfo.asLiveData())
    }
}
