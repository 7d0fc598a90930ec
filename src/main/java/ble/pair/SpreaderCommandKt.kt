/*
 * Sends spreader calibration packets to a BLE device and suspends until the device answers. Both
 * functions stamp a packet with the device id, the device's next sequence number and the current
 * time, then log it as JSON. They then wait up to ten seconds for the first matching response. If
 * none arrives in time, withTimeout throws TimeoutCancellationException to the caller.
 */
package ble.pair

import app.ble.device.Device
import com.galronix.lib.unicom.protocol.packet.app.CalibrationStep
import com.galronix.lib.unicom.protocol.packet.app.SpreaderCalibrationCommandPacketImpl
import com.galronix.lib.unicom.protocol.packet.app.SpreaderCalibrationResultPacketImpl
import com.galronix.lib.unicom.protocol.packet.dev.SpreadCalibrationResponsePacket
import com.google.gson.Gson
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import timber.log.Timber

suspend fun spreaderCalibration(
    device: Device,
    calibrateCommand: Int,
    calibrateTime: Int,
    valueLevel: Int,
    speedLevel: Int
): SpreadCalibrationResponsePacket {
    val packet = SpreaderCalibrationCommandPacketImpl()
        .also { it.deviceID = device.deviceId.toLong() }
        .also { it.messageNumber = device.nextSequence() }
        .also { it.timestamp = System.currentTimeMillis() }
        .also { it.messageType = 0xD0 }
        .also { it.calibrateCommand = calibrateCommand }
        .also { it.calibrateTime = calibrateTime }
        .also { it.speedLevel = speedLevel - 1 }
        .also { it.valueLevel = valueLevel }
        .also { Timber.e("BLE SpreaderCalibration:${Gson().toJson(it)}") }
    // The first call skips any other packet types the response flow emits, and only a
    // SpreadCalibrationResponsePacket ends the wait.
    return withTimeout(10 * 1000L) {
        device.writePacketWaitResponse(packet)
            .first { it is SpreadCalibrationResponsePacket } as SpreadCalibrationResponsePacket
    }
}

suspend fun spreaderCalibrationResult(
    device: Device,
    speedLevel: Int,
    duration0: Int, weight0: Int, value0: Int,
    duration1: Int, weight1: Int, value1: Int
): SpreadCalibrationResponsePacket {
    val packet = SpreaderCalibrationResultPacketImpl()
        .also { it.deviceID = device.deviceId.toLong() }
        .also { it.messageNumber = device.nextSequence() }
        .also { it.timestamp = System.currentTimeMillis() }
        .also { it.messageType = 0xD2 }
        .also { it.speedLevel = speedLevel - 1 }
        .also { it.numOfCalibrateSteps = 2 }
        .also {
            it.stepArray = arrayOf(CalibrationStep().apply {
                calibrateStep = 0
                this.duration = duration0
                value = value0
                weight = weight0
            }, CalibrationStep().apply {
                calibrateStep = 1
                this.duration = duration1
                value = value1
                weight = weight1
            })
        }
        .also { Timber.e("BLE SpreaderCalibrationResult:${Gson().toJson(it)}") }
    // Uses the same ten-second limit as the command call, and this result call is also answered
    // with a SpreadCalibrationResponsePacket.
    return withTimeout(10 * 1000L) {
        device.writePacketWaitResponse(packet)
            .first { it is SpreadCalibrationResponsePacket } as SpreadCalibrationResponsePacket
    }
}
