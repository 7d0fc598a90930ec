/*
 * Declares fault lookups that return Deferred BaseResponse values: the device fault dictionary,
 * PersonalInfo, and pages of UAV error codes for a task and sortie code.
 */
package com.galronix.gs.online.lib.repository.service

import com.galronix.gs.online.lib.repository.bean.BaseResponse
import com.galronix.gs.online.lib.repository.bean.FaultDictInfo
import com.galronix.gs.online.lib.repository.bean.UavErrorCodeModel
import com.galronix.gs.online.lib.repository.model.PersonalInfo
import kotlinx.coroutines.Deferred

interface IFaultService {
    /**
     * type defaults to "1", the same default the remote fault services send as their query value.
     */
    fun downLoadDeviceFaultDict(type: String = "1"): Deferred<BaseResponse<List<FaultDictInfo>>>
    fun getPersonInfo(): Deferred<BaseResponse<PersonalInfo>>
    fun listUavErrorCode(taskCode: String, sortieCode: String, pageNum: Int, pageSize: Int): Deferred<BaseResponse<UavErrorCodeModel>>
}
