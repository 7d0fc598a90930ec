/*
 * Suspending spreader commands, each returning the drone's answer packet.
 */
package uav.control.command

import com.galronix.gs.online.lib.protocol.packet.command.SystemCommandResponsePacket
import com.galronix.gs.online.lib.protocol.packet.spreader.SpreaderCalibrationResponse

/** The spreader: its calibration (20140, 20141, answered by 302) and emptying its tank. */
interface SpreaderCommandSource {
    suspend fun getSpreaderCalibration(
        calibrationCommand: Int,
        calibrationTime: Int,
        valveLevel: Int,
        speedLevel: Int,
    ): SpreaderCalibrationResponse

    /**
     * Takes two sets of duration, hopper and valve level, suffixed 0 and 1, under one spreader
     * speed level, where the first call takes a single set with a command and a time.
     */
    suspend fun getSpreaderCalibrationV2(
        spreaderSpeedLevel: Int,
        duration0: Int,
        hopper0: Int,
        valveLevel0: Int,
        duration1: Int,
        hopper1: Int,
        valveLevel1: Int,
    ): SpreaderCalibrationResponse

    suspend fun startEmptyTank(): SystemCommandResponsePacket
    suspend fun stopEmptyTank(): SystemCommandResponsePacket
}
