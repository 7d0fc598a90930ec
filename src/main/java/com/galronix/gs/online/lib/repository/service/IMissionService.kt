/*
 * Declares mission access: fetch by id, fetch the latest for a UAV id, and update one. Both
 * fetches can complete with null, and the update yields a BaseResponse.
 */
package com.galronix.gs.online.lib.repository.service

import com.galronix.gs.online.lib.repository.bean.BaseResponse
import com.galronix.gs.online.lib.repository.model.Mission
import kotlinx.coroutines.Deferred

interface IMissionService {

    fun getMissionAsync(missionId: Long): Deferred<Mission?>

    fun updateMissionAsync(mission: Mission): Deferred<BaseResponse<Any>>

    fun getLatestUavMissionAsync(uavId: Long): Deferred<Mission?>

}
