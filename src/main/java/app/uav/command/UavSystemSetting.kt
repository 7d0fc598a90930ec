/*
 * Sends maintenance, mode and spreader commands to one UAV and suspends until a matching reply
 * arrives or the timeout passes. The numbered commands go through sendMessageAwaitResponseAsync,
 * which wraps a command number and optional setting in a system command packet addressed by the
 * UAV's device code, then matches the reply by command number. The two spreader calibration calls
 * and the V2 sync build their own packets but use the same uav send-and-await call, each with its
 * own predicate and cast. The mode and sync aliases only delegate to other methods here, so they
 * send the same command number under another name. No state is kept between calls besides the uav
 * reference.
 */
package app.uav.command

import com.galronix.gs.online.lib.protocol.packet.command.SyncCommandPacketV2Impl
import com.galronix.gs.online.lib.protocol.packet.command.SystemCommandPacketImpl
import com.galronix.gs.online.lib.protocol.packet.command.SystemCommandResponsePacket
import com.galronix.gs.online.lib.protocol.packet.spreader.SpreaderCalibrationCommandImpl
import com.galronix.gs.online.lib.protocol.packet.spreader.SpreaderCalibrationResponse
import com.galronix.gs.online.lib.protocol.packet.spreader.SpreaderCalibrationResultImpl
import com.galronix.gs.online.lib.protocol.packet.spreader.SpreaderCalibrationStep

import uav.control.UavStatus
import uav.control.command.SpreaderCommandSource
import uav.control.command.SystemMaintenanceSource
import uav.control.command.SystemModeSource
import uav.control.command.SystemParameterSource
import uav.control.command.SystemStatusSource
import com.google.gson.Gson
import timber.log.Timber

/**
 * The system commands (20010, answered by 301 with the same command). Night, day and alternate night
 * mode are 3, 4 and 16 (UavOperationModeListener sends them as requestSystemCommandFour, One4 and
 * Three); the commands known here only by number are named by what the screens call, in groups.
 */
class UavSystemSetting(private val uav: UavStatus) :
    SystemCommandProvider, SystemCommandHandler, SystemCommandSource, SystemCommandRequester,
    SystemStatusSource, SystemParameterSource, SpreaderCommandSource, SystemMaintenanceSource,
    SystemModeSource {

    //发送系统命令并等待命令号相同的响应
    suspend fun sendMessageAwaitResponseAsync(command: Int, setting: Int = 0 ,timeOut:Long = 10000L): SystemCommandResponsePacket {
        // A fresh packet is built per call; setting stays 0 unless a caller passes one, as
        // startFlowCalibration does.
        val message = SystemCommandPacketImpl()
        message.command = command
        message.uavId = uav.getTopicDeviceCode().toInt()
        message.setting = setting
        // The default timeout is 10000 ms; awaitFlowCalibrationResult raises it for its long wait.
        return uav.sendMessageAwaitResponseAsync(
            message,
            timeoutMillis = timeOut
        ) {
            // Matching on commandId as well as type keeps a reply to one command from completing
            // the wait of a different command sent at the same time.
            it is SystemCommandResponsePacket && it.commandId == command
        } as SystemCommandResponsePacket
    }

    override suspend fun requestSystemCommandOne(): SystemCommandResponsePacket {
        return sendMessageAwaitResponseAsync(88)
    }

    override suspend fun systemResponseB(): SystemCommandResponsePacket {
        return sendMessageAwaitResponseAsync(47)
    }

    /**
     * Sends a timed calibration run and waits for the result, with the timeout sized to the run
     * length.
     */
    override suspend fun getSpreaderCalibration(
        calibrationCommand: Int,
        calibrationTime: Int,
        valveLevel: Int,
        speedLevel: Int,
    ): SpreaderCalibrationResponse {
        val message = SpreaderCalibrationCommandImpl()
        message.uavId = uav.getTopicDeviceCode().toInt()
        message.messageType = 20140
        message.calibrationCommand = calibrationCommand
        message.calibrationTime = calibrationTime
        // The level goes out one lower than given, so a caller's level 3 is sent as 2; valveLevel
        // is passed unchanged.
        message.speedLevel = speedLevel - 1
        message.valveLevel = valveLevel
        // Logs the whole outgoing packet as JSON before sending.
        Timber.i("MQTT spreaderCalibration:${Gson().toJson(message)}")
        // The timeout is the run time plus 10, converted to milliseconds: calibrationTime 30 gives
        // (30 + 10) * 1000 = 40000 ms.
        return uav.sendMessageAwaitResponseAsync(
            message,
            timeoutMillis = (calibrationTime + 10) * 1000L
        ) {
            // Any SpreaderCalibrationResponse is accepted, with no check of command or step, and
            // getSpreaderCalibrationV2 uses the same test.
            it is SpreaderCalibrationResponse
        } as SpreaderCalibrationResponse
    }


    override suspend fun requestSystemCommandOne3(): SystemCommandResponsePacket {
        return sendMessageAwaitResponseAsync(48)
    }

    /**
     * Reports a two-step calibration, each step carrying its duration, valve level and hopper
     * weight, and waits up to 10000 ms for the answer.
     */
    override suspend fun getSpreaderCalibrationV2(
        spreaderSpeedLevel: Int,
        duration0: Int,
        hopper0: Int,
        valveLevel0: Int,
        duration1: Int,
        hopper1: Int,
        valveLevel1: Int,
    ): SpreaderCalibrationResponse {
        val message = SpreaderCalibrationResultImpl()
        message.uavId = uav.getTopicDeviceCode().toInt()
        message.messageType = 20141
        // Lowered by one like speedLevel in getSpreaderCalibration: level 2 is sent as 1.
        message.spreaderSpeedLevel = spreaderSpeedLevel - 1
        // This count must match the two steps added below.
        message.numberOfCalibrationStep = 2
        ArrayList<SpreaderCalibrationStep>().apply {
            add(SpreaderCalibrationStep().apply {
                calibrationStep = 0
                duration = duration0
                valve = valveLevel0
                // The hopper value is sent as the step's weight.
                weight = hopper0
            })
            add(SpreaderCalibrationStep().apply {
                calibrationStep = 1
                duration = duration1
                valve = valveLevel1
                weight = hopper1
            })
        }.also {
            // The list is only a builder; the packet holds it as an array.
            message.calibrationSteps = it.toTypedArray()
        }
        Timber.i("MQTT spreaderCalibrationResult:${Gson().toJson(message)}")
        return uav.sendMessageAwaitResponseAsync(
            message,
            timeoutMillis = 10000L
        ) {
            it is SpreaderCalibrationResponse
        } as SpreaderCalibrationResponse

    }


    override suspend fun requestSystemCommandTwo(): SystemCommandResponsePacket {
        return sendMessageAwaitResponseAsync(112)
    }

    override suspend fun stopEmptyTank(): SystemCommandResponsePacket {
        // Stops the run started by startEmptyTank (89).
        return sendMessageAwaitResponseAsync(90)
    }

    override suspend fun awaitFlowCalibrationResult(): SystemCommandResponsePacket {
        // Waits 601 * 1000 = 601000 ms for the reply to command 64, far past the default 10000 ms.
        return sendMessageAwaitResponseAsync(64,timeOut = 601 * 1000L)
    }

    override suspend fun requestSystemCommandThree(): SystemCommandResponsePacket {
        return sendMessageAwaitResponseAsync(16)
    }

    suspend fun sendCommand91(): SystemCommandResponsePacket {
        return sendMessageAwaitResponseAsync(91)
    }

    /**
     * Delegates to syncAsyncV1, so it sends command 241.
     */
    override suspend fun systemResponseD() = syncAsyncV1()

    /**
     * Delegates to syncAsyncV2, which uses its own sync packet.
     */
    override suspend fun systemResponseE() = syncAsyncV2()

    override suspend fun enableNightMode() = requestSystemCommandFour()

    override suspend fun enableDayMode() = requestSystemCommandOne4()

    override suspend fun enableAlternateNightMode() = requestSystemCommandThree()

    //同步 V1
    suspend fun syncAsyncV1(): SystemCommandResponsePacket {
        Timber.i("syncAsyncV1::")
        // The reply is matched on 241, the same number syncAsyncV2 waits for.
        return sendMessageAwaitResponseAsync(241)
    }

    //同步 V2，响应的命令号与 V1 相同
    suspend fun syncAsyncV2(): SystemCommandResponsePacket {
        Timber.i("syncAsyncV2::")
        val message = SyncCommandPacketV2Impl()
        message.uavId = uav.getTopicDeviceCode().toInt()
        // Setting 2 is fixed here; no command number is set on this packet.
        message.setting = 2
        return uav.sendMessageAwaitResponseAsync(
            message,
            timeoutMillis = 10000L
        ) {
            // A reply with commandId 241 completes this wait, so a V1 sync reply arriving at the
            // same time also satisfies it.
            it is SystemCommandResponsePacket && it.commandId == 241
        } as SystemCommandResponsePacket
    }

    override suspend fun closeObstacleAvoidance(): SystemCommandResponsePacket {
        // Closes obstacle avoidance; openObstacleAvoidance sends 1.
        return sendMessageAwaitResponseAsync(2)
    }

    override suspend fun shutDownBackupSystem(): SystemCommandResponsePacket {
        return sendMessageAwaitResponseAsync(10)
    }

    override suspend fun autoNightLight(): SystemCommandResponsePacket {
        // Belongs to the night light group with 128 to open and 129 to close.
        return sendMessageAwaitResponseAsync(130)
    }

    override suspend fun stopFlowCalibration(): SystemCommandResponsePacket {
        // Stops the flow calibration started with 82 by startFlowCalibration.
        return sendMessageAwaitResponseAsync(87)
    }

    override suspend fun requestSystemCommandFour(): SystemCommandResponsePacket {
        return sendMessageAwaitResponseAsync(3)
    }

    override suspend fun openObstacleAvoidance(): SystemCommandResponsePacket {
        return sendMessageAwaitResponseAsync(1)
    }

    override suspend fun openNightLight(): SystemCommandResponsePacket {
        return sendMessageAwaitResponseAsync(128)
    }

    override suspend fun startClearout(): SystemCommandResponsePacket {
        // Starts the clear-out that closeClearout (86) ends.
        return sendMessageAwaitResponseAsync(85)
    }

    override suspend fun requestSystemCommandOne4(): SystemCommandResponsePacket {
        return sendMessageAwaitResponseAsync(4)
    }

    override suspend fun requestSystemCommandOne2(): SystemCommandResponsePacket {
        return sendMessageAwaitResponseAsync(113)
    }

    override suspend fun requestSystemCommandTwo2(): SystemCommandResponsePacket {
        // Command 5, which requestAutoMode's command 6 follows.
        return sendMessageAwaitResponseAsync(5)
    }

    // the command after manual activation (5): back to automatic flight
    override suspend fun requestAutoMode(): SystemCommandResponsePacket {
        return sendMessageAwaitResponseAsync(6)
    }

    override suspend fun closeNightLight(): SystemCommandResponsePacket {
        return sendMessageAwaitResponseAsync(129)
    }

    override suspend fun closeClearout(): SystemCommandResponsePacket {
        return sendMessageAwaitResponseAsync(86)
    }

    override suspend fun startEmptyTank(): SystemCommandResponsePacket {
        return sendMessageAwaitResponseAsync(89)
    }

    override suspend fun startFlowCalibration(setting: Int): SystemCommandResponsePacket {
        // The caller's setting goes out unchanged in the packet's setting field, unlike the other
        // commands, which send 0.
        return sendMessageAwaitResponseAsync(82, setting)
    }
}
