/*
 * Callback contract for recording mission progress for a UAV. It receives the mission validation
 * result, mission point operations and waypoint completion reports in two packet formats. It can
 * also look up a stored mission by id or recover one for a given UAV. Both lookups return
 * Deferred, so callers can start them and await the result later, and a null result means no
 * mission was produced.
 */
package com.galronix.gs.online.lib.uav.mission

import com.galronix.gs.online.lib.protocol.packet.mission.CompleteWayPointsPacket
import com.galronix.gs.online.lib.protocol.packet.mission.CompleteWayPointsPacketV2
import com.galronix.gs.online.lib.protocol.packet.mission.MissionPointOperationPacket
import com.galronix.gs.online.lib.protocol.packet.mission.MissionValidationResultPacket
import com.galronix.gs.online.lib.repository.model.Mission
import uav.control.UavController
import kotlinx.coroutines.Deferred

interface IUavMissionRecordService {
    fun getMissionInfoAsync(missionId: Long): Deferred<Mission?>
    suspend fun onMissionValidateResult(missionValidateResult: MissionValidationResultPacket)
    suspend fun onMissionPointOperation(uav: UavController, missionPointOperationPacket: MissionPointOperationPacket)
    suspend fun onMissionWaypointComplete(
        uav: UavController,
        waypointCompleteIndex: CompleteWayPointsPacket
    )

    suspend fun onMissionWaypointCompleteV2(
        uav: UavController,
        waypointCompleteIndex: CompleteWayPointsPacketV2
    )

    fun recoveryMission(uav: UavController): Deferred<Mission?>
}
