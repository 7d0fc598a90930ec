/*
 * Contract for a per-UAV mission handler: it holds the current mission and task, downloads a
 * mission online or offline and returns its validation result within a timeout, consumes incoming
 * packets and can recover a mission.
 */
package com.galronix.gs.online.lib.uav.mission

import com.galronix.gs.online.lib.protocol.packet.mission.MissionValidationResultPacket
import com.galronix.gs.online.lib.repository.model.Mission
import com.galronix.gs.online.lib.repository.model.Task
import app.struct.packet.Packet
import uav.control.UavController

interface IUavMission {
    var mission: Mission?
    var task: Task?

    suspend fun downloadMission(mission: Mission, task: Task, timeout: Long): MissionValidationResultPacket

    suspend fun downloadOfflineMission(mission: Mission, task: Task, timeout: Long): MissionValidationResultPacket

    suspend fun acceptPacket(uav: UavController, packet: Packet)

    suspend fun recoveryMission(uav: UavController): Mission?
}
