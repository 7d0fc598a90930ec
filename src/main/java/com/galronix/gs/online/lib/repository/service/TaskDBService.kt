/*
 * Implements ITaskDbService by running task DAO updates on Dispatchers.IO in GlobalScope and
 * returning the resulting Deferred, so callers await completion rather than block.
 */
package com.galronix.gs.online.lib.repository.service

import com.galronix.gs.online.lib.repository.model.AppDatabase

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class TaskDBService(val db: AppDatabase) : ITaskDbService {

    override fun updateFieldId(oldFieldId: Int, newFieldId: Int): Deferred<Unit> {
        // GlobalScope ties the update to no caller's lifecycle. The current time is passed between
        // the two ids, so the DAO's argument order is old id, timestamp, new id.
        return GlobalScope.async(Dispatchers.IO) {
            db.taskDao().updateFieldId(
                oldFieldId,
                System.currentTimeMillis(),
                newFieldId,
            )
        }
    }

    override fun updateRequirementId(oldRequirementId: Int, newRequirementId: Int): Deferred<Unit> {
        return GlobalScope.async(Dispatchers.IO) {
            db.taskDao().updateRequirementId(
                oldRequirementId,
                System.currentTimeMillis(),
                newRequirementId,
            )
        }
    }
}
