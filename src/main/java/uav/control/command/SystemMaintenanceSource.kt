/*
 * Suspending maintenance commands, each returning a SystemCommandResponsePacket.
 */
package uav.control.command

import com.galronix.gs.online.lib.protocol.packet.command.SystemCommandResponsePacket

/** Calibration and upkeep commands: compass and flow calibration, clear-out, backup shutdown. */
interface SystemMaintenanceSource {
    /** Starts the compass calibration; its progress comes as CompassCalibrationStatusPacket. */
    suspend fun systemResponseB(): SystemCommandResponsePacket
    /**
     * Flow calibration is split into start, awaiting its result and stop: a caller starts with a
     * setting, then gets the result packet from its own call rather than from the start's answer.
     */
    suspend fun startFlowCalibration(setting: Int): SystemCommandResponsePacket
    suspend fun awaitFlowCalibrationResult(): SystemCommandResponsePacket
    suspend fun stopFlowCalibration(): SystemCommandResponsePacket
    suspend fun startClearout(): SystemCommandResponsePacket
    suspend fun closeClearout(): SystemCommandResponsePacket
    suspend fun shutDownBackupSystem(): SystemCommandResponsePacket
}
