/*
 * Declares sortie lookups by code, by mission id, or the latest one for a UAV, each returning a
 * Deferred that may complete with null. It also declares a batch report that returns the server's
 * BaseResponse.
 */
package com.galronix.gs.online.lib.repository.service

import com.galronix.gs.online.lib.repository.bean.BaseResponse
import com.galronix.gs.online.lib.repository.model.Sortie

import kotlinx.coroutines.Deferred

interface ISortieService {

    fun getSortieAsync(sortieCode: String): Deferred<Sortie?>

    fun getLatestUavSortieAsync(uavId: Long): Deferred<Sortie?>

    fun getSortieByMissionIdAsync(missionId: Long): Deferred<Sortie?>

    fun reportSortieAsync(sorties: List<Sortie>): Deferred<BaseResponse<Any>>
}
