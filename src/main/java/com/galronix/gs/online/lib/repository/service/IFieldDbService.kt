package com.galronix.gs.online.lib.repository.service

import com.galronix.gs.online.lib.repository.model.Field

/**
 * Local field store; each write returns Any, so callers should not rely on its value.
 */
interface IFieldDbService {

    suspend fun updateReuirementId(oldRequirementId: Int, newRequirementId: Int, newContractId: Int): Any

    suspend fun insertOrUpdate(field: Field): Any

    suspend fun insertOrUpdates(fields: List<Field>): Any

    suspend fun updateFieldId(oldFieldId: Int, newFieldId: Int): Any

    /**
     * Returns the smallest local field id, or null when there is no field.
     */
    suspend fun getMinLocalFiedlId(): Int?


}
