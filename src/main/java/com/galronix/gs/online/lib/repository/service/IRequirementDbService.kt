package com.galronix.gs.online.lib.repository.service

import com.galronix.gs.online.lib.repository.model.Requirement

/**
 * Local storage of requirements, keyed by requirementCode.
 */
interface IRequirementDbService {
    suspend fun getRequirementId(requirementCode: String): Int?

    suspend fun insertOrUpdate(requirement: Requirement): Any
    suspend fun insertOrUpdates(requirements: List<Requirement>): Any

    suspend fun getRequirement(requirementCode: String): Requirement?

    /**
     * 获取最小requirementId。
     */
    suspend fun getMinRequirementId(): Int?
    /**
     * Replaces the requirement id and contract id of the row found by requirementCode.
     */
    suspend fun updateRequirementIdContractId(
        requirementCode: String,
        newRequirementId: Int,
        contractId: String
    ): Any
}
