/*
 * Declares Deferred-returning requirement list and lookup calls that take the same arguments as
 * IRemoteRequirementService but carry no Retrofit annotations. Retrofit cannot build this
 * interface itself, so an implementation must supply the calls.
 */
package com.galronix.gs.online.lib.repository.service

import com.galronix.gs.online.lib.repository.bean.BaseResponse
import com.galronix.gs.online.lib.repository.bean.RequirementInfo
import com.galronix.gs.online.lib.repository.model.Requirement

import kotlinx.coroutines.Deferred

interface IRequirementService {
    fun listRequirement(status: String, searchKey: String = "", page: Int,
                        pageSize: Int): Deferred<BaseResponse<RequirementInfo>>

    fun getRequirement(requirementId: String): Deferred<BaseResponse<Requirement>>

}
