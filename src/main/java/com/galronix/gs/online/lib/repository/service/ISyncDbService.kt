/*
 * Declares local data access for missions, fields, requirements, sorties, legs, tasks, base
 * station positions, pair records and queued UAV packets. It covers reading rows, writing updated
 * rows back and reassigning field and requirement ids. Methods declared without suspend run an
 * implementation's work on the calling thread, while the suspend ones can move off it. Fields and
 * tasks are read without a userId, unlike most other local lists.
 */
package com.galronix.gs.online.lib.repository.service

import com.galronix.gs.online.lib.repository.bean.PairRecord
import com.galronix.gs.online.lib.repository.model.BaseStationPosition
import com.galronix.gs.online.lib.repository.model.Field
import com.galronix.gs.online.lib.repository.model.Leg
import com.galronix.gs.online.lib.repository.model.Mission
import com.galronix.gs.online.lib.repository.model.Requirement
import com.galronix.gs.online.lib.repository.model.Sortie
import com.galronix.gs.online.lib.repository.model.Task
import com.galronix.gs.online.lib.repository.model.UavPacket

interface ISyncDbService {

    /**
     * 本地数据库数据。
     */
    fun getLocalMissions(userId: Int): List<Mission>

    fun getLocalField(): List<Field>

    fun getLocalRequirement(userId: Int): List<Requirement>

    fun getLocalSorties(userId: Int): List<Sortie>

    fun getLocalLegs(userId: Int): List<Leg>

    fun getLocalTasks(): List<Task>

    suspend fun updateMission(mission: Mission)

    suspend fun updateTask(task: Task)

    suspend fun updateField(field: Field)

    suspend fun updateRequirement(requirement: Requirement)

    suspend fun updateLeg(leg: Leg)

    suspend fun updateSortie(sortie: Sortie)

    suspend fun getLocalBaseStationPosition(userId: Int): List<BaseStationPosition>

    fun setNoUpload()

    /**
     * Takes the old id as well as the new one, so the caller must still hold the old fieldId to
     * reassign it.
     */
    suspend fun updateFieldId(oldFieldId: Int, newFieldId: Int)

    /**
     * Unlike updateField this is not suspend, so the whole list is written on the caller's thread.
     */
    fun updateFields(fields: List<Field>)

    /**
     * The default of 100 applies to calls through this interface, and Kotlin does not let an
     * override declare a different default.
     */
    fun getUavPackets(limit: Int = 100): List<UavPacket>

    fun deleteUavPacket(uavPacket: UavPacket)

    fun updateUavPacket(uavPacket: UavPacket)

    fun getPairRecord(userId: Int): List<PairRecord>

    fun updatePairRecord(pairRecord: PairRecord)

    fun getFields(requirementId: Int): List<Field>

    /**
     * Null when no field has this fieldId.
     */
    fun getField(fieldId: Int): Field?

    fun getTaskSorties(taskCode: String): List<Sortie>

    /**
     * The result is nullable, so callers must handle a taskCode with no stored task.
     */
    fun getTask(taskCode: String): Task?

    fun getTaskLegs(taskCode: String): List<Leg>

    fun getTaskMissions(taskCode: String): List<Mission>

    /**
     * Looks a requirement up by its Int requirementId, whereas IRequirementDbService looks it up
     * by requirementCode.
     */
    fun getRequirement(requirementId: Int): Requirement?

    /**
     * newContractId is an Int here, while IRequirementDbService takes a String.
     */
    suspend fun updateRequirementId(
        requirementCode: String,
        newRequirementId: Int,
        newContractId: Int
    )

}
