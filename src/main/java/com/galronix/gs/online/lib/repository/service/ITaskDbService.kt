package com.galronix.gs.online.lib.repository.service

import kotlinx.coroutines.Deferred

/**
 * Task-row storage operations; each runs asynchronously and is awaited through the returned
 * Deferred.
 */
interface ITaskDbService {

    /**
     * 批量修改任务中的地块id
     */
    fun updateFieldId(oldFieldId: Int, newFieldId: Int): Deferred<Any>

    /**
     * 更新任务对应的作业要求
     *
     * @param oldRequirementId `Int` 原作业要求id
     * @param newRequirementId `Int` 更新为新的作业要求id
     */
    fun updateRequirementId(oldRequirementId: Int, newRequirementId: Int): Deferred<Any>
}
